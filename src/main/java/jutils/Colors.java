package jutils;

import java.awt.Color;

/** Colours of the client's cells. */
public class Colors {
    public static final Color BACKGROUND = Color.white;
}
