package jhotkey;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;

/** Finds what a menu or hot-key action acts on from the component its event came from. */
public class HotkeyAction {
    /** The nearest component of the event's source and its ancestors (through popup invokers) that is of the type, or null. */
    public static Object locate(Class<?> type, ActionEvent e) {
        Object source = e.getSource();
        Component c = source instanceof Component ? (Component) source : null;
        while (c != null) {
            if (type.isInstance(c)) {
                return c;
            }
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return null;
    }
}
