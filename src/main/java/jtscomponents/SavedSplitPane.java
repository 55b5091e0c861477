package jtscomponents;

import java.awt.Component;

import javax.swing.JSplitPane;

/** A split pane whose divider is saved in its window's layout under its name. */
public class SavedSplitPane extends JSplitPane {
    private final Component owner;

    public SavedSplitPane(Component owner, String name, int orientation, boolean continuousLayout, Component left, Component right, int dividerLocation) {
        super(orientation, continuousLayout, left, right);
        this.owner = owner;
        setName(name);
        setDividerLocation(dividerLocation);
    }

    public Component getOwner() {
        return owner;
    }
}
