package mit.ai.techniques;

import java.util.Vector;

/**
 * Construct a complete list of the ways to satisfy clue for a given row or column.
 * Each way is represented as a boolean[].
 */

public class LinePossibilities
{
    /**
     * One boolean[] of the line's length per arrangement, in the order locateBlocks finds them.
     */
    private Vector possibilities;

    /**
     * Constructs a new instance using the given clue for a
     * line of length n.
     */
    public LinePossibilities (Vector clue, int n)
    {
        // An empty clue yields exactly one arrangement, the all-white line. For example, clue 2 1
        // with n = 5 gives 11010, 11001 and 01101.
        final int clueSize = clue.size();
        possibilities = new Vector ();
	  
        // Find all possible arrangements of line pieces in the grid.
        locateBlocks (0, 0, clueSize, n, clue, new int[clueSize]);
    }
  
    /**
     * Fills offs recursively with the start offset of each block of the clue.
     * Each block starts at least one cell after the previous block ends.
     * When a complete arrangement is found, lineVariables is called and the
     * result is added to possibilities.
     *
     * @param i is the current index in offs.
     * @param minOff is the minimum value allowed for offs[i].
     * @param length is the number of blocks in the given clue.
     * @param n is the line's length (in the image).
     * @param clue a Vector with the length (in the image) of each part of the
     *    given clue.
     * @param offs is an array[i] with the start offset inside the line for 
     *    each part of the clue.
     */
    private void locateBlocks (int i, int minOff, int length, int n, 
                               Vector clue, int offs[])
    {
        // Every block is placed, so offs holds one full arrangement.
        if(i == length)
        {
            possibilities.addElement (lineVariables (length, n, clue, offs));
        }
        else
        {
            for(int off = minOff; off < n; ++off)
            {
                offs[i] = off;
                // If this write of this element of the clue would leave us at a point
                // where there isn't enough room in the line for the rest of the stuff,
                // then return.
                if( (off + (Integer) clue.elementAt(i)) > n)
                    return;

                // The +1 keeps at least one white cell between blocks.
                locateBlocks (i + 1, off + (Integer) clue.elementAt(i) + 1, length, n,
                              clue, offs);
            }
        }
    }  

    /**
     * Construct the line for one arrangement of the clue: cells covered
     * by a block are true, all other cells are false.
     */
    private boolean[] lineVariables (int length, int n, Vector blockSizes,
                                     int offs[])
    {
        boolean[] row = new boolean[n];

        for (int i=0; i<n; i++)
            row[i] = false;

        for (int i=0; i<length; i++)
            for (int j=0; j<(Integer) (blockSizes.elementAt(i)); j++)
                row[ offs[i] + j ] = true;

        return row;
    }

    /**
     * Return the number of ways to satisfy the clues for this line.
     */
    public int size()
    {
        return possibilities.size();
    }

    /**
     * Return a particular way to satisfy the clues for this line.
     * Requires 0 <= i <= size-1.
     *
     * @param i which data to return.
     */
    public boolean[] elementAt(int i)
    {
        // Returns the stored array itself, so a caller that changes it changes this list.
        return (boolean[]) possibilities.elementAt(i);
    }
}
