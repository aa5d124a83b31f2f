/*
 * A small window asks for a percentage of black cells and refills the PuzzleCreator's drawing at
 * random. Each click first clears the creator, which also leaves any opened file view, so the
 * canvas is shown and the size title is correct.
 */
package mit.ai.techniques;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RandomizeQuery extends Frame
{
    final PuzzleCreator creator;

    public RandomizeQuery(PuzzleCreator pc)
    {
        super ("Randomize");
        creator = pc;
        setLayout (new GridLayout (3,1));

        final TextField percentField = new TextField("0");
        Label percentLabel = new Label ("% Black");
        Button setPercent = new Button ("Randomize");

        setPercent.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    // Text that is not a number throws NumberFormatException here, and nothing
                    // changes.
                    double percent = Double.valueOf (percentField.getText()).doubleValue();
                    creator.clearCanvas();
                    // Java's % keeps the sign, so 150 gives 50, 100 gives 0 (all white) and a
                    // negative value paints nothing. The window stays open for further tries.
                    creator.drawCanvas.randomize(percent % 100.);
                }
            });

        add (percentField);
        add (percentLabel);
        add (setPercent);

        pack();
        setResizable (false);
        setVisible (true);
    }
}
