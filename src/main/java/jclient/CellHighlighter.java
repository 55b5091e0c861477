package jclient;

import java.awt.Color;
import java.awt.Component;

/** The highlight of a table cell, switched on or off for each cell as it is drawn. */
public class CellHighlighter {
    public static final CellHighlighter STATE = new CellHighlighter();

    private static final Color HIGHLIGHT = new Color(255, 255, 180);
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static void apply(Component component) {
        component.setBackground(HIGHLIGHT);
    }
}
