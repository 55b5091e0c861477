package jsetting;

import java.awt.Color;

/** The user's interface settings: how colours are darkened and lightened for contrast. */
public class UISettings {
    public Color darken(Color color, boolean strong) {
        return strong ? color.darker().darker() : color.darker();
    }

    public Color lighten(Color color) {
        return color.brighter();
    }

    /** Combinations show as one row each, not as their legs. */
    public boolean isSingleDisplay() {
        return false;
    }
}
