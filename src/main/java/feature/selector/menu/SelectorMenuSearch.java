package feature.selector.menu;

import feature.search.local.locator.SelectorMenuCallback;

import javax.swing.JPopupMenu;

/** Finds a feature's place in the selector menu, showing the menu so the user sees it. */
public class SelectorMenuSearch {

    public static void findPosition(SelectorMenuCallback callback, JPopupMenu menu) {
        int position = menu.getComponentIndex(callback.getMenuItem());
        if (menu.getInvoker().isShowing()) {
            menu.show(menu.getInvoker(), 0, 0);
        }
        callback.onPosition(position);
    }
}
