package feature.messages;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tool windows the session opened; the session's end closes them. */
public enum WindowRegistry {
    INSTANCE;

    private final List<Window> windows = new CopyOnWriteArrayList<Window>();

    public void register(Window window) {
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    /** Disposes every registered window. */
    public void closeAll() {
        for (Window window : windows) {
            window.dispose();
        }
        windows.clear();
    }
}
