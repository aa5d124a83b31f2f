package mit.ai.techniques;

import java.io.File;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Vector;

/**
 *
 * Puzzle is reponsible for the puzzle's data.  The puzzle can be
 * constructed from binary data or loaded from a file.  The file
 * format is as follows:
 *
 * Row
 * Clues for row 1
 * Clues for row 2
 * ...
 * Clues for row n
 *
 * Col
 * Clues for col 1
 * Clues for col 2
 * ...
 * Clues for col m
 *
 * Each line lists the block lengths of one row or column.
 *
 * The keyword "Row" MUST precede the specification of
 * puzzle rows and "Col" MUST precede the specification
 * of puzzle cols.  The row and column specifiers
 * can be used in any order.
 */

public class Puzzle
{
    /**
     * Each entry is a Vector of Integer block lengths for one row or column. An all-white line has
     * an empty Vector.
     */
    private Vector [] rowData, colData;

    /**
     * Create new puzzle from a 2-d array of binary data.
     */
    public Puzzle (boolean [][] binaryArray)
    {
        // binaryArray is indexed [row][column]. It must have at least one row, and all rows must
        // have the same length.
        createRowData(binaryArray);
        createColData(binaryArray);
    }

    /**
     * Create new puzzle from a specified file.
     */
    public Puzzle (File puzzleData) throws IOException
    {
        readPuzzleFile(puzzleData);
    }

    /**
     * Get puzzle's width.
     */
    public int getWidth()
    {
        // Width is the number of column clues and height the number of row clues.
        return colData.length;
    }

    /**
     * Get puzzle's height.
     */
    public int getHeight()
    {
        return rowData.length;
    }

    /**
     * Read a puzzle from a specified file.  Requires properly
     * formatted input file.
     */
    private void readPuzzleFile(File file) throws IOException
    {
        // Stays "none" until a keyword is seen, so numbers before any keyword are dropped.
        String rowsOrCols = "none";
        final String ROWS = "rows", COLS = "cols";

        try
        {
            Vector rowClues = new Vector();
            Vector colClues = new Vector();
            Vector clue = null;
            // Blank lines are empty clues only where more clues follow them
            int blankLines = 0, lastType = StreamTokenizer.TT_EOL;

            StreamTokenizer reader;
            // The added newline ends a last line that lacks one
            reader = new StreamTokenizer (new StringReader (new String (Files.readAllBytes (file.toPath())) + "\n"));
            // Makes each newline a token; newlines are what separate one clue from the next.
            reader.eolIsSignificant(true);

            while(reader.nextToken() != StreamTokenizer.TT_EOF)
            {
                if(reader.ttype == StreamTokenizer.TT_WORD)
                {
                    if(reader.sval.equals("Row"))
                    {
                        // Blank lines pending before a keyword are dropped. The end of the
                        // keyword's line starts the first clue of the section.
                        rowsOrCols = ROWS;
                        clue = null;
                        blankLines = 0;
                    }
                    else if(reader.sval.equals("Col"))
                    {
                        rowsOrCols = COLS;
                        clue = null;
                        blankLines = 0;
                    }
                }
                else if(reader.ttype == StreamTokenizer.TT_EOL)
                {
                    if(lastType == StreamTokenizer.TT_EOL)
                    {
                        // A line with nothing on it. It is counted, and becomes an empty clue only
                        // if a clue line follows in the same section.
                        blankLines++;
                    }
                    else if(rowsOrCols.equals(ROWS))
                    {
                        // At the end of each non-blank line: emit pending empty clues, then the
                        // line just finished, then start a new clue. The clue is null only just
                        // after a keyword, so the keyword's own line stores nothing.
                        for(; blankLines > 0; blankLines--) rowClues.addElement(new Vector());
                        if(clue != null) rowClues.addElement(clue);
                        clue = new Vector();       
                    }
                    else if(rowsOrCols.equals(COLS))
                    {
                        for(; blankLines > 0; blankLines--) colClues.addElement(new Vector());
                        if(clue != null) colClues.addElement(clue);
                        clue = new Vector();
                    }

                }
                else if(reader.ttype == StreamTokenizer.TT_NUMBER)
                {
                    if(rowsOrCols.equals(ROWS))
                    {
                        clue.addElement(new Integer((int) reader.nval));
                    }
                    else if(rowsOrCols.equals(COLS))
                    {
                        clue.addElement(new Integer((int) reader.nval));
                    }
                }
                // Any token counts as line content. This includes the "-" that toString writes for
                // an empty line, which StreamTokenizer returns as an ordinary character, so that
                // line gives an empty clue.
                lastType = reader.ttype;
            }

            // A clue still open at end of file is never stored. The appended newline makes sure
            // the last real line has been stored.
            rowData = new Vector [rowClues.size()];
            rowClues.copyInto(rowData);

            colData = new Vector [colClues.size()];
            colClues.copyInto(colData);

        }
        catch(IOException e)
        {
            System.err.println ("Puzzle::readPuzzleFile()");
            System.err.println ("IOException while reading " + file);
            // Logged here, then rethrown so the caller can keep its current puzzle.
            throw e;
        }
    }

    /**
     * Get the row data from this puzzle.
     *
     * @return Vector [] containing all row data.
     */
    public Vector [] getRowData()
    {
        // Returns the field itself, so changing the array or its Vectors changes this puzzle.
        return rowData;
    }

    /**
     * Get the column data from this puzzle.
     *
     * @return Vector [] containing all column data.
     */
    public Vector [] getColData()
    {
        return colData;
    }

    /**
     * Determine the clues (block lengths) in each row of a binary array.
     * Store this information in the rowData field.
     *
     * @param binaryArray is a 2-d boolean for which rows and column clues
     *        are computed.
     */
    private void createRowData(boolean[][] binaryArray)
    {
        // Block lengths; bLength == 0 means what we are currently looking at is not a block
        int bLength;
        boolean blocking;

        // Run-length encoding of each row: true true false true gives 2 1.
        rowData = new Vector[ binaryArray.length ];

        for (int i=0; i<rowData.length; i++)
        {
            rowData[i] = new Vector();

            blocking = false;
            bLength = 0;

            for (int j=0; j<binaryArray[i].length; j++)
            {
                if (blocking == false && binaryArray[i][j]==true)
                {
                    blocking = true;
                    bLength = 1;
                }
                else if (blocking == true && binaryArray[i][j]==true)
                {
                    bLength++;
                }
                else if (blocking == true && binaryArray[i][j]==false)
                {
                    blocking = false;
                    rowData[i].addElement( new Integer (bLength) );
                    bLength = 0;
                }
            }

            // Make sure to get any blocks that end at
            // the end of the binary array!
            if (bLength != 0)
            {
                rowData[i].addElement( new Integer (bLength) );
            }
        }
    }

    /**
     * Determine the clues (block lengths) in each column of a binary array.
     * Store this information in the colData field.
     *
     * @param binaryArray is a 2-d boolean for which rows and column clues
     *        are computed.
     */
    private void createColData(boolean[][] binaryArray)
    {
        // Block lengths; bLength == 0 means what we are currently looking at is not a block
        int bLength;
        boolean blocking;

        // The column count is taken from row 0, so binaryArray needs at least one row.
        colData = new Vector[ binaryArray[0].length ];

        for (int i=0; i<colData.length; i++)
        {
            colData[i] = new Vector();

            blocking = false;
            bLength = 0;

            for (int j=0; j<binaryArray.length; j++)
            {
                if (blocking == false && binaryArray[j][i]==true)
                {
                    blocking = true;
                    bLength = 1;
                }
                else if (blocking == true && binaryArray[j][i]==true)
                {
                    bLength++;
                }
                else if (blocking == true && binaryArray[j][i]==false)
                {
                    blocking = false;
                    colData[i].addElement( new Integer (bLength) );
                    bLength = 0;
                }
            }

            // If blocking is true at the end, then it must be true that
            // the last element of a block is at the end of a column...
            if (bLength != 0)
            {
                colData[i].addElement( new Integer (bLength) );
            }
        }
    }

    /** 
     * Generate a string representation of a puzzle object
     * suitable for reading from a file.
     *
     * @return A properly format string
     */
    public String toString()
    {
        // The "Col" and "Row" header words are what readPuzzleFile keys on; "Data" and ":" are
        // ignored there. Columns come first, which the reader allows.
        String result = "Col Data:\n";

        for (int i=0; i<colData.length; i++)
        {
            // "-" marks an empty clue so the reader does not take the line as blank.
            if (colData[i].size()==0)
                result += "-";

            for (int j=0; j<colData[i].size(); j++)
            {
                // The reader ignores the trailing space after each number.
                result += colData[i].elementAt(j) + " ";
            }

            result += "\n";
        }

        result += "Row Data:\n";

        for (int i=0; i<rowData.length; i++)
        {
            if (rowData[i].size()==0)
                result += "-";

            for (int j=0; j<rowData[i].size(); j++)
            {
                result += rowData[i].elementAt(j) + " ";
            }

            result += "\n";
        }

        return result;
    }
}
