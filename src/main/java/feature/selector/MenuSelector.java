package feature.selector;

import javax.swing.MenuElement;

/** A menu's registration with the selector's menu filter, released when the menu goes. */
public class MenuSelector {
    private MenuFilter filter;
    private MenuElement menu;

    void bind(MenuFilter filter, MenuElement menu) {
        this.filter = filter;
        this.menu = menu;
    }

    public void release() {
        if (filter != null) {
            filter.unregister(menu);
            filter = null;
        }
    }
}
