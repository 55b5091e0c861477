/*
 * Binds a menu item's accelerator on a table, so the key fires the item's action while focus is
 * inside the table. Both maps use the item's text as the key.
 */
package trader.common.data.table;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import jhotkey.selection.ContractAction;

/** Binds a menu item's hot key on a table to the item, until released. */
public class MenuBinding {
    private final JTable table;
    private final KeyStroke keyStroke;

    public MenuBinding(JTable table, JMenuItem menuItem, ContractAction action, boolean enableWhenLubed) {
        this.table = table;
        keyStroke = menuItem.getAccelerator();
        // An item without an accelerator binds nothing, and release then does nothing either.
        if (keyStroke != null) {
            table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, menuItem.getText());
            table.getActionMap().put(menuItem.getText(), menuItem.getAction());
        }
    }

    public void release() {
        if (keyStroke != null) {
            // Only the key binding is removed. The action map keeps its entry, which no key now
            // reaches.
            table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(keyStroke);
        }
    }
}
