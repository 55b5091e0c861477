package cybezo.settings;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JToolBar;

import jtoolbar.ToolbarButton;
import jtoolbar.ToolbarItem;
import jtoolbar.ToolbarItems;

/**
 * The chart toolbar: its actions by key, one a toolbar item (the key its place among them, the
 * label its icon key), and the buttons it shows for its entries.
 */
public class ChartToolbar extends JToolBar {
    private final Map<Integer, ChartAction> actions = new LinkedHashMap<Integer, ChartAction>();
    private final Map<ChartToolbarEntry, ToolbarButton> buttons = new HashMap<ChartToolbarEntry, ToolbarButton>();

    public ChartToolbar() {
        for (Field field : ToolbarItems.class.getFields()) {
            try {
                int key = actions.size();
                actions.put(key, new ChartAction(key, ((ToolbarItem) field.get(null)).getIconKey(), "chart"));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The action of the key, or null. */
    public ChartAction getAction(int key) {
        return actions.get(key);
    }

    public Class getItemClass() {
        return ChartToolbarEntry.class;
    }

    public ChartToolbarEntry createItem() {
        return new ChartToolbarEntry();
    }

    public void register(ChartToolbarEntry item, ToolbarButton button) {
        buttons.put(item, button);
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void markSelected(ToolbarButton button) {
        button.setSelected(true);
    }

    public void markEnabled(ToolbarButton button) {
        button.setEnabled(true);
    }
}
