/*
 * Builds an empty border: two pixels at each side, and two at the top or bottom only when that
 * flag is true.
 */
package trader.common;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/** The border of a titled panel. */
class TitledBorders {
    static Border create(trader.action.PanelAction[] actions, boolean top, boolean bottom) {
        return BorderFactory.createEmptyBorder(top ? 2 : 0, 2, bottom ? 2 : 0, 2);
    }
}
