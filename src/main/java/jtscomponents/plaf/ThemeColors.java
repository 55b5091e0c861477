package jtscomponents.plaf;

import java.awt.Color;

import javax.swing.UIManager;

/** The colours of the look and feel in use. */
public class ThemeColors {
    private static final ThemeColors INSTANCE = new ThemeColors();

    public static ThemeColors getInstance() {
        return INSTANCE;
    }

    public Color getTableBackground() {
        return UIManager.getColor("Table.background");
    }
}
