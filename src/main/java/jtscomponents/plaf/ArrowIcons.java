/*
 * Makes 9-by-9 icons that fill a triangle in the painting component's foreground colour, with its
 * tip toward the SwingConstants direction given.
 */
package jtscomponents.plaf;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/** Small arrow icons pointing in a SwingConstants direction (NORTH, SOUTH, EAST, WEST). */
public class ArrowIcons {
    public static Icon forDirection(final int direction) {
        return new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                int[] xs, ys;
                if (direction == SwingConstants.NORTH) {
                    // For NORTH, the base runs along y+6 from x to x+8 and the tip sits at (x+4,
                    // y+2), so the triangle is 8 pixels wide and 4 high.
                    xs = new int[] { x, x + 4, x + 8 }; ys = new int[] { y + 6, y + 2, y + 6 };
                } else if (direction == SwingConstants.SOUTH) {
                    xs = new int[] { x, x + 4, x + 8 }; ys = new int[] { y + 2, y + 6, y + 2 };
                } else if (direction == SwingConstants.WEST) {
                    xs = new int[] { x + 6, x + 2, x + 6 }; ys = new int[] { y, y + 4, y + 8 };
                } else {
                    // Any value other than NORTH, SOUTH or WEST, EAST included, draws the
                    // right-pointing triangle.
                    xs = new int[] { x + 2, x + 6, x + 2 }; ys = new int[] { y, y + 4, y + 8 };
                }
                // The colour is read from the component passed in at each paint.
                g.setColor(c.getForeground());
                g.fillPolygon(xs, ys, 3);
            }

            public int getIconWidth() {
                return 9;
            }

            public int getIconHeight() {
                return 9;
            }
        };
    }
}
