package feature.selector;

import feature.selector.menu.SelectorMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;

/**
 * The selector: a table of the features the user put in it, and a menu of all the features,
 * shown from the table; picking a feature in the menu puts it in the table and selects it there.
 */
public class SelectorModel implements ActionListener {
    private final DefaultListModel<SelectorItem> tableItems = new DefaultListModel<SelectorItem>();
    private final JList<SelectorItem> table = new JList<SelectorItem>(tableItems);
    private final JPopupMenu menu = new JPopupMenu();
    private final Features features = new Features();
    private final MenuFilter menuFilter = new MenuFilter(this);
    private final java.util.Map<SelectorItem, java.util.List<ActionListener>> listeners = new java.util.HashMap<SelectorItem, java.util.List<ActionListener>>();

    public SelectorModel(List<SelectorItem> items) {
        for (SelectorItem item : items) {
            SelectorMenuItem menuItem = new SelectorMenuItem(item);
            menuItem.addActionListener(this);
            menu.add(menuItem);
            features.add(item, new Feature(menuItem));
        }
        menu.setInvoker(table);
        table.setComponentPopupMenu(menu);
    }

    public JList<SelectorItem> getTable() {
        return table;
    }

    public Features getFeatures() {
        return features;
    }

    /** A feature-bound column is allowed when its feature is one of the selector's. */
    public boolean isAllowed(SelectorItem item) {
        return features.contains(item);
    }

    /** Selects the item in the table; false when the item is not in it. */
    public boolean selectItem(SelectorItem item) {
        if (!tableItems.contains(item)) {
            return false;
        }
        table.setSelectedValue(item, true);
        return true;
    }

    public MenuFilter getMenuFilter() {
        return menuFilter;
    }

    /** Told when the item is picked and put in the table. */
    public void addListener(SelectorItem item, ActionListener listener) {
        listeners.computeIfAbsent(item, k -> new java.util.ArrayList<ActionListener>()).add(listener);
    }

    public void actionPerformed(ActionEvent e) {
        SelectorItem item = ((SelectorMenuItem) e.getSource()).getItem();
        if (!tableItems.contains(item)) {
            tableItems.addElement(item);
        }
        selectItem(item);
        for (ActionListener listener : listeners.getOrDefault(item, java.util.Collections.<ActionListener>emptyList())) {
            listener.actionPerformed(e);
        }
    }
}
