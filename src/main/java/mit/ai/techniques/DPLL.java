package mit.ai.techniques;

import java.util.Vector;

/**
 * Solves a CNF formula (clauses as in CNF) by DPLL: unit propagation,
 * pure literal elimination, then a split on an unassigned variable
 * with backtracking on a conflict.
 */

public class DPLL
{
    /**
     * @return a satisfying assignment, or null when the formula is
     *         unsatisfiable.
     */
    public static boolean[] solve (int numVars, Vector clauses)
    {
        // 1 true, -1 false, 0 unassigned
        int [] value = new int[numVars];

        if (!search (value, clauses))
            return null;

        boolean [] sol = new boolean[numVars];
        for (int v=0; v<numVars; v++)
            sol[v] = value[v] > 0;

        return sol;
    }

    /**
     * Extends value until every clause holds.  On failure value is
     * left as it was.
     */
    private static boolean search (int [] value, Vector clauses)
    {
        // Copied before any assignment, so every false return gives the caller back its value
        // unchanged.
        int [] saved = value.clone();
        int split = 0;
        boolean changed = true;

        while (changed)
        {
            changed = false;
            // Reset each pass. After the loop, split holds an unassigned literal of the last open
            // clause of the last pass, or 0 when no clause is open.
            split = 0;

            // Signs seen among unassigned literals of open clauses: 1 positive, 2 negative
            int [] signs = new int[value.length];

            for (int c=0; c<clauses.size(); c++)
            {
                int [] clause = (int[]) clauses.elementAt (c);
                int open = 0, last = 0;
                boolean sat = false;

                for (int k=0; k<clause.length && !sat; k++)
                {
                    int v = Math.abs (clause[k]) - 1;
                    if (value[v] == 0)
                    {
                        open++;
                        last = clause[k];
                    }
                    else
                        sat = (value[v] > 0) == (clause[k] > 0);
                }

                if (sat)
                    continue;

                // Only open clauses count here, so a variable whose other sign sits only in
                // satisfied clauses still counts as pure.
                for (int k=0; k<clause.length; k++)
                    if (value[Math.abs (clause[k]) - 1] == 0)
                        signs[Math.abs (clause[k]) - 1] |= clause[k] > 0 ? 1 : 2;

                // Every literal is false, or the clause is empty.
                if (open == 0)
                {
                    // Conflict
                    System.arraycopy (saved, 0, value, 0, value.length);
                    return false;
                }

                // Assigned at once, so later clauses in the same pass already see it.
                if (open == 1)
                {
                    // Unit clause
                    value[Math.abs (last) - 1] = last > 0 ? 1 : -1;
                    changed = true;
                }
                split = last;
            }

            // Pure literals, once no unit is left
            if (!changed)
                for (int v=0; v<value.length; v++)
                    if (signs[v] == 1 || signs[v] == 2)
                    {
                        // signs comes from a pass that assigned nothing, so it still matches
                        // value.
                        value[v] = signs[v] == 1 ? 1 : -1;
                        changed = true;
                    }
        }

        // Every clause holds
        if (split == 0)
            return true;

        int v = Math.abs (split) - 1;
        // A failed recursive call restores value to this point with v still set, so setting -1
        // next changes only v.
        value[v] = 1;
        if (search (value, clauses))
            return true;

        value[v] = -1;
        if (search (value, clauses))
            return true;

        // Both branches failed, so this also undoes the propagation done in this call.
        System.arraycopy (saved, 0, value, 0, value.length);
        return false;
    }
}
