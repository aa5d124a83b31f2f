/*
 * Main editor window. The user can draw a black-and-white grid on a BinaryDrawingCanvas or open a
 * .puz file of clues, can save the drawing's clues, and can solve the current clues in three ways.
 * Each menu item calls a private method. These methods share drawCanvas, the two size fields and
 * filePuzzle, which decides whether the frame shows the canvas or a read-only field holding the
 * opened file's path. Each solver uses filePuzzle when a file is open and otherwise builds clues
 * from the drawing, then shows a solution in a new SolutionDisplay or prints a message.
 */
package mit.ai.techniques;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/**
 *
 * Here is where the drawing, designing or loading of a puzzle takes place.
 * Once a puzzle has been constructed, it can be saved as a puzzle file (*.puz).
 * When the puzzle canvas is interacted with directly, black is the
 * active color, white the empty color.
 *
 */

public class PuzzleCreator extends Frame
{
    /**
     * Non-null only while an opened file's clues are in use. The solvers and the title prefer it
     * over the drawing, and clearCanvas sets it back to null.
     */
    private Puzzle filePuzzle; 

    /**
     * Package-visible so that RandomizeQuery can call randomize on it directly.
     */
    BinaryDrawingCanvas drawCanvas;

    /**
     * Grid size in big pixels, as last set here or by SizeQuery, which both reads and writes these
     * values. Opening a file does not change them.
     */
    int puzzleHeight;
    int puzzleWidth;

    public PuzzleCreator(int height, int width)
    {
        MenuBar menuBar = new MenuBar();
        Menu fileMenu = new Menu ("File");

        puzzleHeight = height;
        puzzleWidth  = width;

        MenuItem   quit = new MenuItem ("Quit");
        MenuItem   savePuzzle = new MenuItem ("Save Puzzle");
        MenuItem   clearCanvas =new MenuItem ("Clear Canvas");
        MenuItem   bruteForce =new MenuItem ("Brute Force Solve");
        MenuItem       dpll =new MenuItem ("DPLL Solve");
        MenuItem       walkSat =new MenuItem ("WALKSAT Solve");
        MenuItem   openPuzzle = new MenuItem ("Open Puzzle");    
        MenuItem   setSize = new MenuItem ("Set Size");    
        MenuItem   randomize = new MenuItem ("Randomize");
    
        // Add functionality to the menu items here
        quit.addActionListener( new ActionListener()
            {
                public void actionPerformed (ActionEvent ae)
                {
                    System.exit(0);
                }
            });
          
        savePuzzle.addActionListener( new ActionListener()
            {
                public void actionPerformed (ActionEvent ae)
                {
                    savePuzzle();
                }
            });

        clearCanvas.addActionListener( new ActionListener()
            {
                public void actionPerformed (ActionEvent ae)
                {
                    clearCanvas();
                }
            });
	  
	  //addActionListener adds functionality to the menu items
        dpll.addActionListener( new ActionListener()
        {
            public void actionPerformed (ActionEvent ae)
        	{ 
        			dpllSolvePuzzle();
        	}
        });
        
        walkSat.addActionListener( new ActionListener()
        {
        	public void actionPerformed (ActionEvent ae)
        	{
        		walksatSolvePuzzle();
        	}
        });
        bruteForce.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    bruteForceSolvePuzzle();
                }
            });

        openPuzzle.addActionListener( new ActionListener()
            {
                public void actionPerformed (ActionEvent ae)
                {
                    openPuzzle();
                }
            });

        setSize.addActionListener( new ActionListener()
            {
                public void actionPerformed (ActionEvent ae)
                {
                    setSize();
                }
            });

        randomize.addActionListener( new ActionListener()
            {
                public void actionPerformed (ActionEvent ae)
                {
                    randCanvas();
                }
            });
    
        // Add menu items to fileMenu
        fileMenu.add (openPuzzle);
        fileMenu.add (savePuzzle);
        fileMenu.add (setSize);
        fileMenu.add (randomize);
        fileMenu.add (clearCanvas);
        fileMenu.add (bruteForce);
        fileMenu.add (dpll);
	  fileMenu.add (walkSat);
        fileMenu.add (quit);
    
        menuBar.add (fileMenu);
        setMenuBar (menuBar);

        drawCanvas = new BinaryDrawingCanvas();
        // The canvas's setSize takes width first, multiplies by 20 and allocates a fresh cell
        // grid, so the 2 x 2 editor from main becomes 40 x 40 screen pixels.
        drawCanvas.setSize (puzzleWidth, puzzleHeight);

        add (drawCanvas);
        pack();
        setResizable(false);
        setVisible(true);
    }

    // Redraw the frame
    public void paint (Graphics g)
    {
        super.paint(g);
        int h = 0, w = 0;

        // With no file open, the size comes back from the canvas's screen size: 40 / 20 gives 2 in
        // each direction.
        if (filePuzzle == null)
        {
            h = drawCanvas.getBigPixelHeight();
            w = drawCanvas.getBigPixelWidth();
        }
        else
        {
            h = filePuzzle.getHeight();
            w = filePuzzle.getWidth();
        }

        setTitle ("PuzzleCreator " + 
                  Integer.toString(h) + " x " + Integer.toString(w));
    }

    public void clearCanvas()
    {
        // This must be tested before filePuzzle is cleared below. While a file is open the frame
        // holds only the path field, so the canvas has to be put back.
        if (filePuzzle != null)
        { 
            removeAll();
            add (drawCanvas);
            pack();
        }
      
        filePuzzle = null;
        drawCanvas.clearCanvas();

    }

    /**
     * Takes no arguments, so it does not clash with the inherited setSize(int, int) overloads.
     */
    private void setSize()
    {
        new SizeQuery(this);
    }

    /**
     * The parameters are height first, but the canvas call below takes width first.
     */
    final void resetSize(int newHeight, int newWidth)
    {
        removeAll();
        // Clears filePuzzle so that the title and the solvers go back to the drawing. The canvas's
        // setSize then replaces the cleared grid with one of the new size anyway.
        clearCanvas();
        drawCanvas.setSize(newWidth, newHeight);
        add (drawCanvas);
        pack();
        repaint();
    }

    private void randCanvas()
    {
        new RandomizeQuery(this);
    }

    private void openPuzzle()
    {
        FileDialog puzFile = new FileDialog (this, "Open Puzzle", 
                                             FileDialog.LOAD);
        puzFile.setFilenameFilter (new FilenameFilter()
            {
                public boolean accept (File dir, String name)
                {
                    return name.endsWith(".puz");
                }
            });

        puzFile.show();

        // getFile is null when the dialog is cancelled, and then nothing changes.
        if (puzFile.getFile() != null)
        { 
            File openFile = new File (puzFile.getDirectory() + puzFile.getFile());
            try
            {
                // If the constructor throws, the assignment never happens, so filePuzzle keeps
                // whatever it held before.
                filePuzzle = new Puzzle (openFile);
            }
            catch (IOException e)
            {
                // Puzzle has said why; the current puzzle stays
                return;
            }

            TextField fileInfo = new TextField();
            fileInfo.setEditable (false);
            fileInfo.setText (openFile.toString());

            // The canvas is only removed from the frame, not discarded. drawCanvas still holds it
            // and its drawing, so clearCanvas can add it back.
            removeAll();
            add (fileInfo);
            pack();
            repaint();
        }

    }

    private void savePuzzle()
    {
        // The clues always come from the drawing, even while a file is open. getBinaryData gives
        // [row][column], which is the order the Puzzle constructor reads.
        Puzzle pdata = new Puzzle (drawCanvas.getBinaryData());

        FileDialog puzFile;
        puzFile = new FileDialog (this, "Save Puzzle As...", FileDialog.SAVE);
        puzFile.setFilenameFilter (new FilenameFilter()
            {
                public boolean accept (File dir, String name)
                {
                    return name.endsWith(".puz");
                }
            });
        puzFile.show();

        if (puzFile.getFile() != null)
        { 
            File f = new File (puzFile.getDirectory() + puzFile.getFile());

            try
            {
                FileWriter puzzleWriter = new FileWriter(f);
                // Writes the text from Puzzle.toString: column lines first, then row lines, with
                // "-" for an empty clue.
                puzzleWriter.write (pdata.toString());
                puzzleWriter.flush();
                puzzleWriter.close();
            }
            catch(IOException e)
            {
                System.err.println ("PuzzleCreator::actionPerformed ()");
                System.err.println ("IOException caught while saving puzzle");
                System.err.println ("to " + f);
            }
        }

    }

    private void bruteForceSolvePuzzle()
    {
        Puzzle pdata = null;

        if(this.filePuzzle != null)
            pdata = this.filePuzzle;
        else
            pdata = new Puzzle(drawCanvas.getBinaryData());

        // List each row's arrangements, then try every combination of them
        LinePossibilities [] rows = new LinePossibilities [pdata.getHeight()];
        // Each row gets the full list of arrangements of its clue across the puzzle's width. A
        // clue that cannot fit gives an empty list.
        for (int r=0; r<rows.length; r++)
            rows[r] = new LinePossibilities (pdata.getRowData()[r], pdata.getWidth());

        boolean [][] sol = new boolean [rows.length][];
        // sol is filled row by row and holds the winning combination only when true comes back.
        if (tryRows (rows, 0, sol, pdata.getColData()))
            new SolutionDisplay().setAssignment (sol);
        else
            System.out.println ("The puzzle has no solution.");
    }

    /**
     * Fills sol from row r on with one arrangement per row, until the
     * columns give exactly the column clues.
     *
     * @return true when such a combination is found.
     */
    private boolean tryRows (LinePossibilities [] rows, int r,
                             boolean [][] sol, Vector [] colData)
    {
        // Each full combination is tested by recomputing the clues of the chosen rows and
        // comparing their column clues element by element. A 2 x 2 puzzle with row clues [1] and
        // [1] has 2 arrangements per row, so up to 4 combinations are tried.
        if (r == rows.length)
            return Arrays.equals (new Puzzle (sol).getColData(), colData);

        // A row with no arrangements ends this branch at once, and the puzzle is then reported as
        // having no solution.
        for (int i=0; i<rows[r].size(); i++)
        {
            sol[r] = rows[r].elementAt (i);
            if (tryRows (rows, r + 1, sol, colData))
                return true;
        }
        return false;
    }

     private void dpllSolvePuzzle()
    {
        Puzzle pdata = null;

        if(this.filePuzzle != null)
            pdata = this.filePuzzle;
        else
            pdata = new Puzzle(drawCanvas.getBinaryData());

        // The formula is built from the clues alone. A non-null result is read below as one value
        // per cell.
        CNF cnf = new CNF (pdata);
        boolean [] sol = DPLL.solve (cnf.numVars, cnf.clauses);

        // SolutionDisplay reads sol row by row at index y*width + x. With width 3, row 1 column 2
        // is index 5.
        if (sol != null)
            new SolutionDisplay().setAssignment (sol, pdata.getWidth(), pdata.getHeight());
        else
            System.out.println ("The puzzle's formula is unsatisfiable.");
    }
    
    private void walksatSolvePuzzle()
    {
        Puzzle pdata = null;

        if(this.filePuzzle != null)
            pdata = this.filePuzzle;
        else
            pdata = new Puzzle(drawCanvas.getBinaryData());

        CNF cnf = new CNF (pdata);
        // The Random is unseeded, so two runs on the same puzzle may end differently.
        boolean [] sol = new WalkSAT (cnf.numVars, cnf.clauses, new Random()).solve();

        if (sol != null)
            new SolutionDisplay().setAssignment (sol, pdata.getWidth(), pdata.getHeight());
        else
            System.out.println ("WALKSAT found no solution within " + WalkSAT.MAX_FLIPS + " flips.");
    }
    
    public static void main(String[] args)
    {
        // Arguments are height, then width.
        new PuzzleCreator(2,2);
    }
}
