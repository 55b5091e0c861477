package jutils;

import java.awt.Color;

/** Colours of the client's tables. */
public class UIColors {
    public static final Color GRID_HIGHLIGHT = new Color(0, 120, 215);
}
