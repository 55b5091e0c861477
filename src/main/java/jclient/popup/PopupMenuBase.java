/*
 * Keeps one context menu and one shared mouse listener, and adds the listener to a component tree
 * chosen by a filter. A press or release that the platform reports as the popup trigger calls
 * preparePopup, which subclasses may override. Each component that gets the listener is recorded
 * so that cleanup can take it off again.
 */
package jclient.popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ji18n.Language;
import jclient.ClientSession;
import trader.common.Disposable;
import trader.common.traverse.TraverseComponentFilter;

/** A context menu shown by the popup trigger on the components it is attached to. */
public class PopupMenuBase implements Disposable {
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final List<Component> attached = new ArrayList<Component>();
    private final MouseListener trigger = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
                preparePopup(e);
            }
        }

        // Platforms differ on whether the press or the release is the popup trigger, so both are
        // checked.
        @Override
        public void mouseReleased(MouseEvent e) {
            mousePressed(e);
        }
    };

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    protected void addItem(JMenuItem item) {
        popupMenu.add(item);
    }

    protected void addSeparator() {
        popupMenu.addSeparator();
    }

    /** Listens for the popup trigger on the component and what it holds that the filter accepts. */
    protected void attachTo(Component component, TraverseComponentFilter filter) {
        // A rejected component is skipped, and nothing inside it is visited either.
        if (!filter.accept(component)) {
            return;
        }
        component.addMouseListener(trigger);
        // This record is the only way cleanup finds the component again.
        attached.add(component);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                attachTo(child, filter);
            }
        }
    }

    /** Shows the menu where the mouse is. */
    protected void preparePopup(MouseEvent e) {
        // The coordinates are relative to the component that received the event, which is what
        // show expects.
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    public void cleanup() {
        for (Component component : attached) {
            component.removeMouseListener(trigger);
        }
        // Once emptied, the list lets attachTo start again with nothing stale from before.
        attached.clear();
    }

    protected static String getText(String key) {
        return Language.getText(key);
    }

    protected ClientSession getSession() {
        return ClientSession.getInstance();
    }
}
