package trader.common;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowListener;

import javax.swing.JPanel;

/** Small helpers to put panels into dialogs. */
public class PanelUtils {
    /** A panel that holds the given one at the BorderLayout place. */
    public static JPanel wrap(JPanel panel, String place) {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(panel, place);
        return wrapper;
    }

    /** The handler hears the window's events, its closing among them. */
    public static void install(Window window, WindowListener handler) {
        window.addWindowListener(handler);
    }
}
