package mit.ai.techniques;

import java.util.Random;
import java.util.Vector;

/**
 * Solves a CNF formula (clauses as in CNF) by WalkSAT, starting from a
 * random assignment and flipping one variable of an unsatisfied
 * clause at a time.
 */

public class WalkSAT
{
    // Flips to try before giving up
    static final int MAX_FLIPS = 100000;

    private Vector clauses;
    private Random rand;
    private boolean [] sol;

    // Clauses holding each variable, as Integer indices
    private Vector [] occurs;

    // True literals in each clause
    private int [] numTrue;

    // The unsatisfied clauses, and where each stands among them
    private int [] unsat, where;
    private int numUnsat;

    /**
     * The Random drives the start and every choice, so a seeded Random repeats a run.
     */
    public WalkSAT (int numVars, Vector clauses, Random rand)
    {
        this.clauses = clauses;
        this.rand = rand;
        sol = new boolean[numVars];
        occurs = new Vector[numVars];
        numTrue = new int[clauses.size()];
        unsat = new int[clauses.size()];
        where = new int[clauses.size()];

        for (int v=0; v<numVars; v++)
        {
            sol[v] = rand.nextBoolean();
            occurs[v] = new Vector ();
        }

        for (int c=0; c<clauses.size(); c++)
        {
            int [] clause = (int[]) clauses.elementAt (c);
            // A variable twice in one clause is listed twice. The second count is harmless, since
            // count only acts when the clause moves between zero and some true literals.
            for (int k=0; k<clause.length; k++)
                occurs[Math.abs (clause[k]) - 1].addElement (new Integer (c));

            // Not yet counted
            numTrue[c] = -1;
            // -1 is neither 0 nor a count, so count adds the clause to unsat when no literal holds
            // and otherwise leaves unsat alone.
            count (c);
        }
    }

    /**
     * @return an assignment that satisfies every clause, or null when
     *         MAX_FLIPS flips did not find one.
     */
    public boolean[] solve ()
    {
        for (int flips = 0; numUnsat > 0; flips++)
        {
            // numUnsat > 0 here, so nextInt gets a positive bound.
            int [] clause = (int[]) clauses.elementAt (unsat[rand.nextInt (numUnsat)]);

            // An empty clause never holds
            if (flips == MAX_FLIPS || clause.length == 0)
                return null;

            int v = -1;

            // Half the time a random variable of the clause is taken, otherwise the greedy pick.
            if (rand.nextBoolean())
                v = Math.abs (clause[rand.nextInt (clause.length)]) - 1;
            else
            {
                // The variable whose flip leaves the fewest clauses unsatisfied
                int fewest = Integer.MAX_VALUE;
                for (int k=0; k<clause.length; k++)
                {
                    int u = Math.abs (clause[k]) - 1;
                    flip (u);
                    // Ties keep the earlier literal. fewest starts at MAX_VALUE, so any nonempty
                    // clause sets v.
                    if (numUnsat < fewest)
                    {
                        fewest = numUnsat;
                        v = u;
                    }
                    // The second flip restores sol and every count, though entries of unsat may
                    // change order.
                    flip (u);
                }
            }
            // v is set here, because an empty clause already returned.
            flip (v);
        }
        return sol;
    }

    private void flip (int v)
    {
        sol[v] = !sol[v];
        for (int i=0; i<occurs[v].size(); i++)
            count (((Integer) occurs[v].elementAt (i)).intValue());
    }

    // Recounts the true literals of clause c and keeps unsat up to date
    private void count (int c)
    {
        int [] clause = (int[]) clauses.elementAt (c);
        int t = 0;
        for (int k=0; k<clause.length; k++)
            if (CNF.isTrue (clause[k], sol))
                t++;

        // numTrue[c] != 0 also covers -1, a clause not yet counted.
        if (t == 0 && numTrue[c] != 0)
        {
            where[c] = numUnsat;
            // where[c] makes the removal below constant time. When c is last in unsat, that
            // removal rewrites its own slot and drops it.
            unsat[numUnsat++] = c;
        }
        else if (t > 0 && numTrue[c] == 0)
        {
            // Move the last unsatisfied clause into c's place
            unsat[where[c]] = unsat[--numUnsat];
            where[unsat[where[c]]] = where[c];
        }
        // Stored last, because the tests above compare with the old count.
        numTrue[c] = t;
    }
}
