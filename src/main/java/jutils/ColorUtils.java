/*
 * Rates how bright a colour looks.
 */
package jutils;

import java.awt.Color;

/** Colour helpers. */
public class ColorUtils {
    /** The perceived brightness, 0 to 255. */
    public static int getBrightness(Color c) {
        // The weights sum to 1, so white gives sqrt(255²) = 255 and black gives 0.
        return (int) Math.sqrt(c.getRed() * c.getRed() * .241 + c.getGreen() * c.getGreen() * .691
                + c.getBlue() * c.getBlue() * .068);
    }
}
