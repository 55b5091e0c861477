package feature.company.fundamentals.types;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A level of the fundamentals navigation: its items, the first of which is its default. */
public class NavigationLevel {
    private final int id;
    private final List<LevelItem> items = new CopyOnWriteArrayList<LevelItem>();

    public NavigationLevel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public LevelItem[] getItems() {
        return items.toArray(new LevelItem[0]);
    }

    public void add(LevelItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    /** The first item, null while the level is empty. */
    public LevelItem getDefaultItem() {
        return items.isEmpty() ? null : items.get(0);
    }
}
