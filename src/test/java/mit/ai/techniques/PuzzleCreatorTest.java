/*
 * Drives a real PuzzleCreator frame by calling its menu items' action listeners, dispatching mouse
 * events straight to its canvas, and finding query and solution windows among the open frames.
 * Each test starts from a new 2 x 2 creator, and every frame is disposed afterwards, so one test
 * never finds another's windows. Solver messages are captured by swapping System.out. Puzzles are
 * read from temporary .puz files, and open installs one by setting the private filePuzzle field.
 */
package mit.ai.techniques;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The File menu's commands and the canvas, through a real PuzzleCreator.

public class PuzzleCreatorTest
{
    private PuzzleCreator pc;

    @Before
    public void start()
    {
        pc = new PuzzleCreator (2, 2);
    }

    @After
    public void disposeFrames()
    {
        // Frame.getFrames also returns frames already disposed, which is why window checks
        // isDisplayable.
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    // Runs the listeners of the File menu item with this label
    private void choose (String label)
    {
        // Menu 0 is the File menu. A label that matches no item runs nothing, so a misspelt label
        // only shows up through later assertions. The listeners are called on this thread, so they
        // have returned when choose returns.
        Menu file = pc.getMenuBar().getMenu (0);
        for (int i=0; i<file.getItemCount(); i++)
            if (file.getItem (i).getLabel().equals (label))
                for (ActionListener l : file.getItem (i).getActionListeners())
                    l.actionPerformed (new ActionEvent (file.getItem (i), ActionEvent.ACTION_PERFORMED, label));
    }

    // The open window of the given class, or null
    private static Frame window (Class c)
    {
        // Only displayable frames count, so a disposed window gives null; when several match, the
        // first is returned.
        for (Frame f : Frame.getFrames())
            if (f.isDisplayable() && c.isInstance (f))
                return f;
        return null;
    }

    private static void press (Button b)
    {
        for (ActionListener l : b.getActionListeners())
            l.actionPerformed (new ActionEvent (b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    // The components of the given type inside c, in order
    private static List<Component> all (Container c, Class type)
    {
        // The search is depth first and lists a container before the components inside it, so the
        // indices the tests use follow getComponents order.
        List<Component> found = new ArrayList<Component>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance (child))
                found.add (child);
            if (child instanceof Container)
                found.addAll (all ((Container) child, type));
        }
        return found;
    }

    private void mouse (int id, int x, int y)
    {
        // The event has time 0, no modifiers and a click count of 1. Component.dispatchEvent hands
        // it to the canvas's listeners at once, not through the event queue.
        pc.drawCanvas.dispatchEvent (new MouseEvent (pc.drawCanvas, id, 0, 0, x, y, 1, false));
    }

    // Resizes the canvas and presses each '#' cell of the picture
    private void draw (String... picture)
    {
        // Rows come first, then columns. The points assume 20-pixel cells and add 5 to land inside
        // one, so a '#' at row 2, column 3 is pressed at (65, 45). A press toggles a cell, so each
        // '#' ends black on a blank canvas.
        pc.resetSize (picture.length, picture[0].length());
        for (int r=0; r<picture.length; r++)
            for (int c=0; c<picture[r].length(); c++)
                if (picture[r].charAt (c) == '#')
                    mouse (MouseEvent.MOUSE_PRESSED, c * 20 + 5, r * 20 + 5);
    }

    // A .puz file holding this text
    private static File puzFile (String text) throws Exception
    {
        File f = File.createTempFile ("puzzle", ".puz");
        f.deleteOnExit();
        FileWriter w = new FileWriter (f);
        w.write (text);
        w.close();
        return f;
    }

    // Makes this .puz text the open puzzle, as Open Puzzle does
    private void open (String text) throws Exception
    {
        File f = puzFile (text);
        // The canvas is then swapped for a text field naming the file; the Clear Canvas test
        // checks that this is undone.
        Field filePuzzle = PuzzleCreator.class.getDeclaredField ("filePuzzle");
        filePuzzle.setAccessible (true);
        filePuzzle.set (pc, new Puzzle (f));
        pc.removeAll();
        pc.add (new TextField (f.toString()));
    }

    // Chooses a solve item and returns what it printed
    private String solve (String label)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The finally block restores System.out even when a listener throws, so later output is
        // not lost.
        System.setOut (new PrintStream (printed));
        try
        {
            choose (label);
        }
        finally
        {
            System.setOut (out);
        }
        return printed.toString();
    }

    // Solves a drawing of one solution and checks the cells shown
    private void assertSolvesDrawing (String label)
    {
        draw ("###.",
              ".#..",
              "##.#");
        boolean[][] drawn = pc.drawCanvas.getBinaryData();
        solve (label);
        Frame display = window (SolutionDisplay.class);
        // The solution window's first component is its canvas. Equality holds only because these
        // clues admit just this one picture.
        assertArrayEquals (drawn, ((BinaryDrawingCanvas) display.getComponent (0)).getBinaryData());
    }

    // Solves clues that contradict each other
    private void assertNoSolution (String label, String message) throws Exception
    {
        // One row with clue 1 sits over two columns marked '-', which are empty, so the row needs
        // a black cell that neither column allows.
        open ("Row\n1\n-\nCol\n-\n-\n");
        // trim drops the line ending printed after the message.
        assertEquals (message, solve (label).trim());
        assertNull (window (SolutionDisplay.class));
    }

    private static int black (boolean[][] cells)
    {
        int n = 0;
        for (boolean[] row : cells)
            for (boolean cell : row)
                if (cell) n++;
        return n;
    }

    private void waitForTitle (String title) throws Exception
    {
        // the title is set when the frame paints
        for (int i=0; i<50 && !title.equals (pc.getTitle()); i++)
            Thread.sleep (100);
        // After 50 waits of 100 ms, about five seconds, the title is checked once more so that a
        // failure reports it.
        assertEquals (title, pc.getTitle());
    }

    @Test
    public void startShowsTwoByTwoCanvasAndNineItems()
    {
        assertEquals (2, pc.drawCanvas.getBinaryData().length);
        assertEquals (2, pc.drawCanvas.getBinaryData()[0].length);
        Menu file = pc.getMenuBar().getMenu (0);
        List<String> labels = new ArrayList<String>();
        for (int i=0; i<file.getItemCount(); i++)
            labels.add (file.getItem (i).getLabel());
        assertEquals (Arrays.asList ("Open Puzzle", "Save Puzzle", "Set Size", "Randomize", "Clear Canvas",
                                     "Brute Force Solve", "DPLL Solve", "WALKSAT Solve", "Quit"),
                      labels);
    }

    @Test
    public void pressTogglesAndDragPaintsThePressColour()
    {
        // With 20-pixel cells, (25, 5) is row 0, column 1.
        mouse (MouseEvent.MOUSE_PRESSED, 25, 5);
        assertTrue (pc.drawCanvas.getBinaryData()[0][1]);
        // Dragging paints the pressed cell's new colour, black here, onto cells (1, 1) and (1, 0).
        mouse (MouseEvent.MOUSE_DRAGGED, 25, 25);
        mouse (MouseEvent.MOUSE_DRAGGED, 5, 25);
        assertArrayEquals (new boolean[] {true, true}, pc.drawCanvas.getBinaryData()[1]);

        // Pressing the now black cell whitens it, and the drag then paints white, so (1, 1) turns
        // white while (1, 0) stays black.
        mouse (MouseEvent.MOUSE_PRESSED, 25, 5);
        mouse (MouseEvent.MOUSE_DRAGGED, 25, 25);
        assertFalse (pc.drawCanvas.getBinaryData()[0][1]);
        assertFalse (pc.drawCanvas.getBinaryData()[1][1]);
        assertTrue (pc.drawCanvas.getBinaryData()[1][0]);
    }

    @Test
    public void setSizeGivesHeightRowsAndWidthColumns() throws Exception
    {
        // A black cell made before resizing checks that the new canvas starts blank.
        mouse (MouseEvent.MOUSE_PRESSED, 5, 5);
        choose ("Set Size");
        Frame query = window (SizeQuery.class);
        assertEquals ("Size", query.getTitle());
        ((TextField) all (query, TextField.class).get (0)).setText ("3");
        ((TextField) all (query, TextField.class).get (1)).setText ("5");
        // The first text field is the height and the second the width, so 3 and 5 give 3 rows of 5
        // cells.
        press ((Button) all (query, Button.class).get (0));

        boolean[][] cells = pc.drawCanvas.getBinaryData();
        assertEquals (3, cells.length);
        assertEquals (5, cells[0].length);
        assertEquals (0, black (cells));
        waitForTitle ("PuzzleCreator 3 x 5");
    }

    @Test
    public void randomizePaintsThePercentageBlack()
    {
        pc.resetSize (4, 4);
        // The cell blackened beforehand must not add to the count: 50 percent of 16 cells is
        // exactly 8.
        mouse (MouseEvent.MOUSE_PRESSED, 5, 5);
        choose ("Randomize");
        Frame query = window (RandomizeQuery.class);
        ((TextField) all (query, TextField.class).get (0)).setText ("50");
        press ((Button) all (query, Button.class).get (0));
        assertEquals (8, black (pc.drawCanvas.getBinaryData()));
    }

    @Test
    public void clearCanvasWhitensCellsAndBringsTheCanvasBack() throws Exception
    {
        mouse (MouseEvent.MOUSE_PRESSED, 5, 5);
        mouse (MouseEvent.MOUSE_DRAGGED, 25, 25);
        choose ("Clear Canvas");
        assertEquals (0, black (pc.drawCanvas.getBinaryData()));

        // open replaces the canvas with a text field, and Clear Canvas must put the canvas back as
        // the only component.
        open ("Row\n1\n-\nCol\n-\n-\n");
        choose ("Clear Canvas");
        assertEquals (1, pc.getComponentCount());
        assertSame (pc.drawCanvas, pc.getComponent (0));
    }

    @Test
    public void bruteForceShowsTheSolution()
    {
        assertSolvesDrawing ("Brute Force Solve");
    }

    @Test
    public void bruteForceSaysWhenThereIsNoSolution() throws Exception
    {
        assertNoSolution ("Brute Force Solve", "The puzzle has no solution.");
    }

    @Test
    public void dpllShowsTheSolution()
    {
        assertSolvesDrawing ("DPLL Solve");
    }

    @Test
    public void dpllSaysWhenTheFormulaIsUnsatisfiable() throws Exception
    {
        assertNoSolution ("DPLL Solve", "The puzzle's formula is unsatisfiable.");
    }

    @Test
    public void walksatShowsTheSolution()
    {
        assertSolvesDrawing ("WALKSAT Solve");
    }

    @Test
    public void walksatSaysWhenTheFlipsRunOut() throws Exception
    {
        assertNoSolution ("WALKSAT Solve", "WALKSAT found no solution within 100000 flips.");
    }

    @Test
    public void solutionWindowClosesAndTheMainWindowStays()
    {
        // The blank 2 x 2 canvas gives empty clues, which the all-white picture satisfies, so a
        // solution window opens.
        choose ("DPLL Solve");
        Frame display = window (SolutionDisplay.class);
        // Closing disposes only the solution frame.
        display.dispatchEvent (new WindowEvent (display, WindowEvent.WINDOW_CLOSING));
        assertFalse (display.isDisplayable());
        assertTrue (pc.isDisplayable());
    }

    @Test
    public void savedCluesOpenAsTheSamePuzzle() throws Exception
    {
        // a drawing whose middle row and last column are empty
        draw ("##.",
              "...",
              "#..");
        // The clues that toString writes are read back from a file, so saving and opening must
        // agree, including the empty clues.
        Puzzle drawn = new Puzzle (pc.drawCanvas.getBinaryData());
        Puzzle opened = new Puzzle (puzFile (drawn.toString()));

        assertEquals (3, opened.getHeight());
        assertEquals (3, opened.getWidth());
        assertArrayEquals (drawn.getRowData(), opened.getRowData());
        assertArrayEquals (drawn.getColData(), opened.getColData());
        assertTrue (opened.getRowData()[1].isEmpty());
        assertTrue (opened.getColData()[2].isEmpty());
    }

    @Test
    public void fileReadingKeepsToTheFormat() throws Exception
    {
        // the header's blank line between the parts, a blank empty row
        // and a last line without its newline
        Puzzle p = new Puzzle (puzFile ("Row\n1\n\n1\n\nCol\n1\n-\n1"));
        // The rows are "1", an empty line and "1"; the blank line after them separates the parts,
        // and the columns are "1", "-" and "1".
        assertEquals (3, p.getHeight());
        assertEquals (3, p.getWidth());
        assertTrue (p.getRowData()[1].isEmpty());
        assertEquals (Arrays.asList (1), p.getColData()[2]);

        try
        {
            // Appending .missing to a temporary file's path names a file that was never created,
            // so reading it must throw IOException.
            new Puzzle (new File (puzFile ("").getPath() + ".missing"));
            fail ("a missing file was read");
        }
        catch (IOException e)
        {
            // Open Puzzle then keeps the current puzzle
        }
    }
}
