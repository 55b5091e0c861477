package feature.company.fundamentals.logic;

import java.util.HashMap;
import java.util.Map;

import feature.company.fundamentals.types.GroupItem;
import feature.company.fundamentals.types.LevelItem;
import feature.company.fundamentals.types.NavigationLevel;

/** The item selected on each navigation level. */
public class NavigationState {
    private final Map<NavigationLevel, LevelItem> selected = new HashMap<NavigationLevel, LevelItem>();

    public void select(NavigationLevel level, LevelItem item) {
        selected.put(level, item);
    }

    public LevelItem getSelected(NavigationLevel level) {
        return selected.get(level);
    }

    public void clear() {
        selected.clear();
    }

    public NavigationState copy() {
        NavigationState copy = new NavigationState();
        copy.selected.putAll(selected);
        return copy;
    }

    /** Takes the selections of the state. */
    public void restore(NavigationState state) {
        selected.clear();
        selected.putAll(state.selected);
    }

    /** The group selected on the root level, whose sub levels hold the rest of the selection. */
    public GroupItem toTree() {
        return (GroupItem) selected.get(GroupItem.ROOT_LEVEL);
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }
}
