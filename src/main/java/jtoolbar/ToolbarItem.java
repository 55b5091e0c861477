package jtoolbar;

/** A toolbar button, named by the key of its icon. */
public class ToolbarItem {
    private final String iconKey;

    public ToolbarItem(String iconKey) {
        this.iconKey = iconKey;
    }

    public String getIconKey() {
        return iconKey;
    }
}
