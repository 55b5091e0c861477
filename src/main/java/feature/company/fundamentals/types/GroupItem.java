package feature.company.fundamentals.types;

/** An item of the root level: a group, whose contracts make its sub level. */
public class GroupItem extends LevelItem {
    /** The root level, whose items are the groups. */
    public static final NavigationLevel ROOT_LEVEL = new NavigationLevel(0);

    private final NavigationLevel[] subLevels;

    public GroupItem(String key, NavigationLevel... subLevels) {
        super(key, key);
        this.subLevels = subLevels;
    }

    public NavigationLevel[] getSubLevels() {
        return subLevels;
    }
}
