package jalrotor.base;

import java.awt.Color;

/** The account windows' cell styles: the highlight of marked rows. */
public class Styles {
    public static final Color HIGHLIGHT_FOREGROUND = new Color(0, 0, 160);
    public static final Color HIGHLIGHT_BACKGROUND = new Color(255, 255, 200);
}
