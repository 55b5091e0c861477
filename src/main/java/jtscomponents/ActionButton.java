package jtscomponents;

import javax.swing.JButton;

import jutils.ActionDispatcher;

/** A button that, when pressed, has its dispatcher call the named method. */
public class ActionButton extends JButton {
    public ActionButton(final ActionDispatcher dispatcher, String text, final String method) {
        super(text);
        addActionListener(e -> dispatcher.dispatch(method));
    }

    public ActionButton(javax.swing.Action action) {
        super(action);
    }

    /** A highlighted button is drawn selected. */
    public void setHighlighted(boolean highlighted) {
        setSelected(highlighted);
    }

    /** Lets go of its action. */
    public void dispose() {
        setAction(null);
    }
}
