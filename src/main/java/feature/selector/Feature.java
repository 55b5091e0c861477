package feature.selector;

import feature.selector.menu.SelectorMenuItem;

/** A feature the selector offers, with its item in the selector menu. */
public class Feature {
    private final SelectorMenuItem menuItem;

    public Feature(SelectorMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public SelectorMenuItem getMenuItem() {
        return menuItem;
    }
}
