package mit.ai.techniques;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 *
 * BinaryDrawingCanvas is a canvas on which drawings using two colours
 * (black and white) can be created. The pixels in this canvas are
 * large and jagged. The current version of BinaryDrawingCanvas has a
 * fixed magnification of 20 for what it will draw.
 */

public class BinaryDrawingCanvas extends Canvas
{
    // Magnification for pixels
    static private final int PIX_MULT = 20;

    /**
     * Indexed [column][row], that is [x][y] in cells. getBinaryData and the array constructor
     * transpose to and from [row][column].
     */
    private boolean pixels[][];

    // What the user is currently drawing (black or white)
    private boolean currentDrawSetting;

    public BinaryDrawingCanvas()
    {
        pixels = new boolean[15][15];

        // Add mouse listeners to the window
        addMouseListener( new MouseAdapter()
            {
                public void mousePressed (MouseEvent me)
                {
                    // A press toggles the cell under the mouse and fixes the colour that the
                    // following drag paints.
                    drawPixel (me.getX(), me.getY(), true);
                }

            });
        addMouseMotionListener( new MouseMotionAdapter()
            {
                public void mouseDragged (MouseEvent me)
                {
                    drawPixel (me.getX(), me.getY(), false);
                }
            });
        setBackground (Color.white);
        // This replaces the 15 x 15 array made above and sizes the canvas to 300 x 300 pixels.
        setSize (15, 15);
    }

    /**
     *  Creates a canvas showing a copy of the given data,
     *  indexed as binaryData[row][column].
     */
    public BinaryDrawingCanvas(boolean binaryData[][])
    {
        // This canvas gets no mouse listeners, so it only displays. binaryData needs at least one
        // row, and all rows must have the same length.
        setSize (binaryData[0].length, binaryData.length);
        setBackground (Color.white);
        pixels = new boolean[binaryData[0].length][binaryData.length];

        // i runs over columns and j over rows, so this turns [row][column] data into [x][y] cells.
        for (int i=0; i<pixels.length; i++)
            for (int j=0; j<pixels[0].length; j++)
                pixels[i][j] = binaryData[j][i];
    }

    public int getBigPixelWidth()
    {
        // The cell count comes back from the pixel size: a 300-pixel width gives 15.
        return getSize().width / PIX_MULT;
    }

    public int getBigPixelHeight()
    {
        return getSize().height / PIX_MULT;
    }

    public int getWidth()
    {
        return getSize().width;
    }

    public int getHeight()
    {
        return getSize().height;
    }  

    public void clearCanvas()
    {
        for (int i = 0; i < pixels.length; i++)
            for(int j = 0; j < pixels[i].length; j++)
                pixels[i][j] = false;  

        repaint();
    }  

    public void randomize(double percentBlack)
    {
    	// 100 gives 0 and 150 gives 50. A negative value leaves every cell white.
    	double percentToPaint = percentBlack % 100.0;
    	
    	int numCells = pixels.length * pixels[0].length;
    	double filledPercent = 0.0;
    	
    	for(int i = 0; i < pixels.length; i++) {
    		for(int j = 0; j < pixels[i].length; j++) {
    			pixels[i][j] = false;
    		}
    	}	
    	    	
    	// Each black cell adds 100/numCells percent, and the loop stops once the target is
    	// reached. So 50% of 225 cells paints 113 cells.
    	while(filledPercent < percentToPaint) {
    		int nx;
    		int ny;

    		// Picks again until it lands on a cell that is still white.
    		do {
    			int c = (int)(Math.random()*numCells);
    			nx = c/pixels[0].length;
    			ny = c % pixels[0].length;
    		} while(pixels[nx][ny] == true);
    		pixels[nx][ny] = true;
    		filledPercent += 100.0/numCells;
    	}
    	repaint();	
    }
  
    /**
     * Returns a fresh [row][column] array; changing it does not touch the canvas.
     */
    public boolean[][] getBinaryData()
    {
        boolean result[][] = new boolean[pixels[0].length][pixels.length];

        for (int i=0; i<result.length; i++)
            for (int j=0; j<result[i].length; j++)
                result[i][j] = pixels[j][i];

        return result;
    }

    /**
     * Takes counts of cells, not pixels, and discards the current drawing.
     */
    public void setSize(int newWidth, int newHeight)
    {
        super.setSize(newWidth * PIX_MULT, newHeight * PIX_MULT);
        pixels = new boolean[newWidth][newHeight];
    }  

    // This overrides the default update method
    public void update(Graphics g)
    {
        // Skips the default background clear before paint. Paint covers every cell, so nothing
        // stale shows.
        paint(g);
    }

    public void paint(Graphics g)
    {
        for(int i = 0; i < pixels.length; i++)
            for(int j = 0; j < pixels[0].length; j++)
            {
                if(pixels[i][j])
                    g.setColor(Color.black);
                else
                    g.setColor(Color.white);
                // drawRect's outline spans one pixel more than fillRect, so together they colour
                // the full 20 x 20 cell.
                g.drawRect(i * PIX_MULT, j * PIX_MULT,
                           PIX_MULT - 1, PIX_MULT - 1);
                g.fillRect(i * PIX_MULT, j * PIX_MULT,
                           PIX_MULT - 1, PIX_MULT - 1);
            }
    }

    public void drawPixel(int mouseX, int mouseY, boolean mouseDown)
    {
        // Integer division maps a mouse position to its cell. Positions off the canvas are clamped
        // below, so a drag outside paints the nearest border cell.
        int x = mouseX / PIX_MULT;
        int y = mouseY / PIX_MULT;

        // Here we need to check explicitly because the mouse can
        // be outside the canvas
        if (x >= pixels.length)
            x = pixels.length - 1;
        if (y >= pixels[0].length)
            y = pixels[0].length - 1;

        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;

        // if mouse was just clicked,
        // user switches current pixel colour
        // otherwise set current pixel to colour user set when mouse
        // was first clicked
        if (mouseDown)
            currentDrawSetting = !pixels[x][y];

        pixels[x][y] = currentDrawSetting;

        repaint();
    }

}
