package jtscomponents;

import java.awt.Font;

/** Font markers. */
public class Fonts {
    /** No font chosen: the application's font applies. */
    public static final Font UNSET = new Font(Font.DIALOG, Font.PLAIN, 0);
}
