package mit.ai.techniques;

import java.util.Vector;

/**
 * Encodes a puzzle as a CNF formula.  Variables 0 .. w*h-1 are the
 * cells row by row (row r, column c is r*w + c); after them comes one
 * variable for each arrangement of each row and each column.
 * A clause is an int[] of literals: v+1 for variable v, -(v+1) for
 * its negation.
 */

public class CNF
{
    int numVars;

    // Vector of int[]
    Vector clauses = new Vector ();

    public CNF (Puzzle p)
    {
        int w = p.getWidth(), h = p.getHeight();
        numVars = w * h;

        for (int r=0; r<h; r++)
            addLine (new LinePossibilities (p.getRowData()[r], w), r * w, 1);

        for (int c=0; c<w; c++)
            addLine (new LinePossibilities (p.getColData()[c], h), c, w);
    }

    /**
     * At least one arrangement of the line holds, and each arrangement
     * implies the colour of each cell of the line.
     *
     * @param first is the cell variable at the start of the line.
     * @param step is the distance between the line's cell variables.
     */
    private void addLine (LinePossibilities lp, int first, int step)
    {
        int [] atLeastOne = new int[lp.size()];

        for (int i=0; i<lp.size(); i++)
        {
            // Pre-increment makes the new variable's index the old numVars and its literal the new
            // one. With w*h = 4 the first arrangement is variable 4, literal 5, and numVars ends
            // as the variable count.
            int arrangement = ++numVars;
            atLeastOne[i] = arrangement;
            boolean [] line = lp.elementAt (i);

            for (int j=0; j<line.length; j++)
            {
                // The +1 turns the variable into a literal. For a column, first = c and step = w,
                // so in a width-3 puzzle column 2 at j = 1 is variable 5, literal 6.
                int cell = first + j * step + 1;
                clauses.addElement (new int[] {-arrangement, line[j] ? cell : -cell});
            }
        }
        // A line with no arrangement, such as a clue longer than its line, adds an empty clause,
        // and the formula is then unsatisfiable.
        clauses.addElement (atLeastOne);
    }

    /**
     * Whether the literal holds under the assignment.
     */
    static boolean isTrue (int literal, boolean [] sol)
    {
        // Literals are never 0, which would index -1.
        return sol[Math.abs (literal) - 1] == (literal > 0);
    }
}
