package jsetting;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JSplitPane;

/**
 * The saved layout of a tool window, kept by the window's name for the program's run: its
 * bounds and the divider of each named split pane. What is stored goes into the saved layout on
 * save; save with force goes back to the default (nothing saved).
 */
public class DefaultContent {
    private static final Map<String, DefaultContent> saved = new HashMap<String, DefaultContent>();

    private final String name;
    private Rectangle bounds;
    private final Map<String, Integer> dividers = new HashMap<String, Integer>();

    private DefaultContent(String name) {
        this.name = name;
    }

    /** The layout saved for the window of this name, or the default one. */
    public static synchronized DefaultContent forName(String name) {
        DefaultContent content = new DefaultContent(name);
        DefaultContent last = saved.get(name);
        if (last != null) {
            content.bounds = last.bounds;
            content.dividers.putAll(last.dividers);
        }
        return content;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    /** Sets the split's divider to the one stored under its name; -1 when none is. */
    public void load(JSplitPane split) {
        Integer location = dividers.get(split.getName());
        split.setDividerLocation(location == null ? -1 : location);
    }

    public void store(JSplitPane split) {
        dividers.put(split.getName(), split.getDividerLocation());
    }

    /** Keeps this layout for the window's next opening; with force, the default layout instead. */
    public void save(boolean bForceDefault) {
        synchronized (DefaultContent.class) {
            if (bForceDefault) {
                saved.remove(name);
            } else {
                saved.put(name, this);
            }
        }
    }
}
