package feature.selector;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

import jclient.ClientSession;

import jtoolbar.ToolbarEntry;

/**
 * A page's toolbar: its items (actions) as buttons of a tool bar installed at the top of the
 * page's component. Items added with no component are only listed.
 */
public abstract class SelectorBar {
    private final ClientSession session;
    private final JToolBar bar = new JToolBar();
    private final List<ToolbarEntry> entries = new CopyOnWriteArrayList<ToolbarEntry>();

    protected SelectorBar(ClientSession session, boolean floatable) {
        this.session = session;
        bar.setFloatable(floatable);
    }

    public ClientSession getSession() {
        return session;
    }

    public JToolBar getToolBar() {
        return bar;
    }

    public abstract Object[] getItems();

    /** Lists the items and loads the defaults. */
    public void initialize() {
        for (Object item : getItems()) {
            addItem(null, item);
        }
        loadDefaults();
    }

    public abstract void loadDefaults();

    /** Puts the tool bar at the top of the component, with a button for each item. */
    public void install(JComponent comp) {
        entries.clear();
        bar.removeAll();
        for (Object item : getItems()) {
            addItem(comp, item);
        }
        comp.add(bar, BorderLayout.NORTH);
    }

    public void addItem(JComponent comp, Object data) {
        insertItem(comp, data, -1);
    }

    /** Adds the item at the end; a separator before it when sepType is 1. */
    public void insertItem(JComponent comp, Object data, int sepType) {
        JButton button = null;
        if (comp != null && data instanceof Action) {
            if (sepType == 1) {
                bar.addSeparator();
            }
            button = new JButton((Action) data);
            button.setFocusable(false);
            bar.add(button);
        }
        entries.add(new ToolbarEntry(data, button));
    }

    public void removeItem(JComponent comp, Object data) {
        ToolbarEntry entry = findEntry(comp, data);
        if (entry != null) {
            entries.remove(entry);
            if (entry.getComponent() != null) {
                bar.remove(entry.getComponent());
                bar.revalidate();
            }
        }
    }

    public int indexOfItem(JComponent comp, Object data) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getData() == data) {
                return i;
            }
        }
        return -1;
    }

    public ToolbarEntry findEntry(JComponent comp, Object data) {
        int i = indexOfItem(comp, data);
        return i < 0 ? null : entries.get(i);
    }
}
