package jutils;

import java.awt.Color;
import java.awt.Component;

/** Colours a cell's text for a positive or negative number. */
public class ComponentHighlight {
    public static void positive(Component component) {
        component.setForeground(new Color(0, 128, 0));
    }

    public static void negative(Component component) {
        component.setForeground(Color.red);
    }
}
