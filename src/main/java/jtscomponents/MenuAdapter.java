package jtscomponents;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** A menu listener whose subclasses override only the events they need. */
public abstract class MenuAdapter implements MenuListener {
    public void menuSelected(MenuEvent e) {
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
