package feature.selector;

import java.util.HashMap;
import java.util.Map;

import javax.swing.MenuElement;

import feature.selector.menu.SelectorMenuItem;

/** Hides, in the menus registered with it, the feature items the selector does not allow. */
public class MenuFilter {
    private final SelectorModel model;
    private final Map<MenuElement, MenuSelector> menus = new HashMap<MenuElement, MenuSelector>();

    MenuFilter(SelectorModel model) {
        this.model = model;
    }

    public void register(MenuElement menu, MenuSelector selector) {
        menus.put(menu, selector);
        selector.bind(this, menu);
    }

    void unregister(MenuElement menu) {
        menus.remove(menu);
    }

    /** Shows the menu's feature items that the selector allows, before it opens. */
    public void update(MenuElement menu) {
        if (!menus.containsKey(menu)) {
            return;
        }
        for (MenuElement element : menu.getSubElements()) {
            if (element instanceof SelectorMenuItem) {
                SelectorMenuItem item = (SelectorMenuItem) element;
                item.setVisible(model.isAllowed(item.getItem()));
            }
        }
    }
}
