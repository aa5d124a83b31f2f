package mit.ai.techniques;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Shows a solved puzzle assignment as a black and white picture.

public class SolutionDisplay extends Frame
{
   public SolutionDisplay()
   {
      addWindowListener (new WindowAdapter()
         {
            public void windowClosing (WindowEvent we)
            {
               // Closing disposes only this window; the application keeps running.
               dispose();
            }
         });
   }

   // sol holds the cells row by row
   public void setAssignment (boolean[] sol, int solWidth, int solHeight)
   {
      // sol needs at least width*height entries. With width 3, row 1 column 2 is sol[5].
      boolean[][] boolSol = new boolean[solHeight][solWidth];

      for (int y=0; y<solHeight; y++)
         for (int x=0; x<solWidth; x++)
            boolSol[y][x] = sol[y*solWidth + x];

      setAssignment (boolSol);
   }
   
   public void setAssignment (boolean[][] sol)
   {
      // The canvas copies the [row][column] data and has no mouse handling, so the result cannot
      // be edited.
      BinaryDrawingCanvas bdc = new BinaryDrawingCanvas (sol);
      add (bdc);
      pack();
      setVisible(true);
   }
}
