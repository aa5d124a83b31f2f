/*
 * Checks two rules the creator and the solvers rest on. A Puzzle built from a picture counts the
 * black runs of each row and column into clues. LinePossibilities lists each way a clue fits a
 * line. Clues are compared as Vectors of Integer, and arrangements are rendered as text with '#'
 * for black.
 */
package mit.ai.techniques;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

// The rules beneath Save Puzzle and the solvers: clue counting and line arrangements.

public class PuzzleRulesTest
{
    static Vector clue (Integer... blocks)
    {
        // Vector.equals compares element by element, so these vectors match the clue vectors that
        // Puzzle builds.
        return new Vector (Arrays.asList (blocks));
    }

    @Test
    public void cluesCountBlocksAtBothEndsOfALine()
    {
        boolean T = true, F = false;
        Puzzle p = new Puzzle (new boolean[][] {{T, F, T, T},
                                                {F, F, F, F},
                                                {T, T, F, T}});
        // Row 0, T F T T, has a run of one and then a run of two; column 0, T F T, gives 1, 1.
        assertEquals (clue (1, 2), p.getRowData()[0]);
        assertEquals (clue (), p.getRowData()[1]);
        assertEquals (clue (2, 1), p.getRowData()[2]);
        assertEquals (clue (1, 1), p.getColData()[0]);
        assertEquals (clue (1), p.getColData()[1]);
        assertEquals (clue (1, 1), p.getColData()[3]);
        assertEquals (3, p.getHeight());
        assertEquals (4, p.getWidth());
    }

    private static String lines (LinePossibilities lp)
    {
        String s = "";
        for (int i=0; i<lp.size(); i++)
        {
            for (boolean cell : lp.elementAt (i))
                s += cell ? "#" : ".";
            s += " ";
        }
        return s.trim();
    }

    @Test
    public void arrangementsPlaceEveryBlockWithAGapBetween()
    {
        // Blocks of 2 and 1 with a gap between them need 4 of the 5 cells, which leaves three
        // arrangements in this order. Clue 1, 1 fills 3 cells exactly, an empty clue leaves one
        // all-white line, and a block longer than its line gives none.
        assertEquals ("##.#. ##..# .##.#", lines (new LinePossibilities (clue (2, 1), 5)));
        assertEquals ("#.#", lines (new LinePossibilities (clue (1, 1), 3)));
        assertEquals ("...", lines (new LinePossibilities (clue (), 3)));
        assertEquals (0, new LinePossibilities (clue (4), 3).size());
    }
}
