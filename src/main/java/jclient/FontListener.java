package jclient;

import java.awt.Font;

/** Told the application font and the small font each time the font changes. */
public interface FontListener {
    void fontChanged(Font font, Font smallFont);
}
