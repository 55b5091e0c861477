package jtable.basic;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/** Draws a cell's component pressed (a lowered border) or not. */
public class ComponentState {
    public static void setPressed(JComponent component, boolean pressed) {
        component.setBorder(pressed ? BorderFactory.createLoweredBevelBorder() : BorderFactory.createRaisedBevelBorder());
    }
}
