package feature.blotter;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/** Menu items of the order and blotter tables. */
public class MenuItems {
    /** An item of the name with the key stroke (such as "ctrl T") as its accelerator. */
    public static JMenuItem create(String name, String keyStroke) {
        final JMenuItem item = new JMenuItem(name);
        if (keyStroke != null) {
            item.setAccelerator(KeyStroke.getKeyStroke(keyStroke));
        }
        return item;
    }
}
