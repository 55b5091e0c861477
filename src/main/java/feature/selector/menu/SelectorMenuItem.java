package feature.selector.menu;

import feature.selector.SelectorItem;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** A feature's item in the selector menu. */
public class SelectorMenuItem extends JMenuItem {
    private final SelectorItem item;

    public SelectorMenuItem(SelectorItem item) {
        super(item.toString());
        this.item = item;
    }

    public SelectorItem getItem() {
        return item;
    }

    /** The menu the item is in. */
    public JPopupMenu getMenu() {
        return (JPopupMenu) getParent();
    }
}
