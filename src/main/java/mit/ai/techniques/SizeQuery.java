/*
 * A small window edits the PuzzleCreator's grid size. Its fields start from the creator's current
 * height and width, and the button writes the new values back and rebuilds the canvas.
 */
package mit.ai.techniques;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeQuery extends Frame
{
    final PuzzleCreator creator;

    public SizeQuery(PuzzleCreator pc)
    {
        super ("Size");
        creator = pc;
        setLayout(new GridLayout (2,1));

        Container row1 = new Panel(); 
        // Cells fill left to right, so the two fields make the top row and their labels sit under
        // them.
        row1.setLayout (new GridLayout (2,2));

        final TextField heightField = new TextField (Integer.toString(creator.puzzleHeight));
        final TextField widthField = new TextField (Integer.toString(creator.puzzleWidth));
        row1.add (heightField);
        row1.add (widthField);
        row1.add (new Label("Height"));
        row1.add (new Label("Width"));      
        Button setSize = new Button ("Set Size");

        setSize.addActionListener( new ActionListener()
            {
                public void actionPerformed (ActionEvent actionEvent)
                {
                    // A field that is not an integer throws NumberFormatException before any
                    // creator state is changed.
                    Integer newWidth = Integer.valueOf (widthField.getText());
                    Integer newHeight = Integer.valueOf (heightField.getText());
                    // Stored on the creator first so that the next SizeQuery starts from these
                    // values. resetSize then clears the drawing and resizes the canvas, height
                    // first.
                    creator.puzzleWidth = newWidth.intValue();
                    creator.puzzleHeight = newHeight.intValue();
                    creator.resetSize (creator.puzzleHeight, creator.puzzleWidth);
                }
            });

        add (row1);
        add (setSize);

        pack();
        setResizable (false);
        setVisible (true);
    }
}
