package mit.ai.techniques;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

// The rules the DPLL and WALKSAT solvers rest on: the encoding and the search.

public class SolverRulesTest
{
    static Vector clauses (int[]... cs)
    {
        return new Vector (Arrays.asList (cs));
    }

    @Test
    public void encodingAcceptsThePictureAndRejectsAFlippedCell()
    {
        boolean T = true, F = false;
        boolean[][] picture = {{T, F, T}, {T, T, F}};
        // 2 rows of 3 give cell variables 0 to 5, literals 1 to 6.
        CNF cnf = new CNF (new Puzzle (picture));

        // fix the cells to the picture as unit clauses
        Vector fixed = new Vector (cnf.clauses);
        // One unit clause per cell with literal r*3 + c + 1, so row 1, column 0 is 4.
        for (int r=0; r<2; r++)
            for (int c=0; c<3; c++)
                fixed.addElement (new int[] {picture[r][c] ? r * 3 + c + 1 : -(r * 3 + c + 1)});
        boolean[] sol = DPLL.solve (cnf.numVars, fixed);
        assertNotNull (sol);
        // Checks the assignment against the encoding's own clauses, without the units.
        for (int k=0; k<cnf.clauses.size(); k++)
        {
            boolean holds = false;
            for (int lit : (int[]) cnf.clauses.elementAt (k))
                holds |= CNF.isTrue (lit, sol);
            assertTrue (holds);
        }

        // the top middle cell black breaks its row's and column's clues
        fixed.setElementAt (new int[] {2}, fixed.size() - 5);
        // Index size-5 is the unit for cell (0,1), the second of the six added last. {2} makes
        // that white cell black.
        assertNull (DPLL.solve (cnf.numVars, fixed));
    }

    @Test
    public void dpllPropagatesUnitsAndPureLiterals()
    {
        // {1} sets x1, {-1,2} then sets x2, {-2,-3} makes x3 false, and {3,2} already holds.
        boolean[] sol = DPLL.solve (3, clauses (new int[] {1}, new int[] {-1, 2},
                                                new int[] {-2, -3}, new int[] {3, 2}));
        assertArrayEquals (new boolean[] {true, true, false}, sol);
        // x1 is pure: only x1 true satisfies both
        assertTrue (DPLL.solve (2, clauses (new int[] {1, 2}, new int[] {1, -2}))[0]);
    }

    @Test
    public void dpllBacktracksFromAFailedSplit()
    {
        // no unit and no pure literal: x1 true is tried first, sets x2
        // true and fails; x1 false needs x2 false again
        boolean[] sol = DPLL.solve (2, clauses (new int[] {-1, 2}, new int[] {-1, -2},
                                                new int[] {-2, 1}));
        assertArrayEquals (new boolean[] {false, false}, sol);
    }

    @Test
    public void unsatisfiableFormulasGiveNoAssignment()
    {
        // All four sign pairs over two variables, so each assignment falsifies one clause.
        assertNull (DPLL.solve (2, clauses (new int[] {1, 2}, new int[] {-1, 2},
                                            new int[] {1, -2}, new int[] {-1, -2})));
        // a clue longer than its line gives an empty clause
        assertNull (new WalkSAT (1, clauses (new int[] {1}, new int[] {}), new Random (1)).solve());
    }
}
