package jtoolbar;

import javax.swing.Icon;
import javax.swing.JButton;

import trader.action.BasicAction;

/** A toolbar button of an action, with an icon and a text. */
public class ToolbarButton extends JButton {
    public ToolbarButton(BasicAction action, Icon icon, String text) {
        super(action);
        setIcon(icon);
        setText(text);
        setFocusable(false);
    }

    public void setTooltip(String text) {
        setToolTipText(text);
    }
}
