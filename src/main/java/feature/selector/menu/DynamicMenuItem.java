package feature.selector.menu;

import javax.swing.JMenu;

/** A sub menu whose items are made when it is first expanded. */
public abstract class DynamicMenuItem extends JMenu {
    private boolean expanded;

    public DynamicMenuItem(String text) {
        super(text);
    }

    /** Adds the items. */
    protected abstract void populate();

    public void expand() {
        if (!expanded) {
            expanded = true;
            populate();
        }
    }
}
