package jhotkey;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ji18n.Language;
import jclient.ClientSession;
import trader.configuration.data.HotkeyGroups;
import trader.common.tag.Tag;

/**
 * A hot-key action: run on the session with the component its key or menu event came from.
 * Finds what a menu or hot-key action acts on from the component its event came from.
 */
@SuppressWarnings("serial")
public class HotkeyAction extends AbstractAction {
    private final Tag tag;

    public HotkeyAction() {
        this(null, null);
    }

    public HotkeyAction(String name, Tag tag) {
        super(name);
        this.tag = tag;
    }

    public String getLocalizedName() {
        return tag == null ? (String) getValue(NAME) : tag.getText();
    }

    public void perform(ClientSession session, Component component) {
    }

    public void actionPerformed(ActionEvent e) {
        perform(ClientSession.getInstance(), e.getSource() instanceof Component ? (Component) e.getSource() : null);
    }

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

    private static final HotkeyMgr MANAGER = new HotkeyMgr(HotkeyGroups.PORTFOLIO) {
        // the portfolio window binds no hot keys of its own
        public void registerActions() {
        }

        public void registerHotkeys() {
        }
    };

    /** The hot-key actions of the component's window, which share the session's manager. */
    public static HotkeyAction forComponent(Component c) {
        return new HotkeyAction();
    }

    public HotkeyMgr getManager() {
        return MANAGER;
    }

    /** A menu item of the action (its class name the text's key), with the key the manager gives it. */
    public JMenuItem createMenuItem(HotkeyMgr mgr) {
        JMenuItem item = new JMenuItem(Language.getText(getClass().getSimpleName()));
        item.setAccelerator(mgr.getKeyStroke(item.getText()));
        return item;
    }
}
