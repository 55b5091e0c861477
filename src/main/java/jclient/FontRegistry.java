package jclient;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/** The session's default font: components made or refreshed after a change take it from the look and feel,
 * as a FontUIResource, so that a later refresh replaces it again. */
public class FontRegistry {
    private static final String[] KEYS = {"Label.font", "Button.font", "Table.font", "TableHeader.font",
            "Tree.font", "List.font", "TextField.font", "ComboBox.font", "TabbedPane.font", "Menu.font", "MenuItem.font"};

    public void setDefaultFont(Font font) {
        for (String key : KEYS) {
            UIManager.put(key, new FontUIResource(font));
        }
    }
}
