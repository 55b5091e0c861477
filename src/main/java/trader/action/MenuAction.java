package trader.action;

import javax.swing.JMenuItem;

/** An action that gives the menu item that runs it. */
public interface MenuAction {
    JMenuItem createMenuItem();
}
