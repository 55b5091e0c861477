package jclient;

import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** The session's dialogs by their settings key; one is shown over the frame that asks for it. */
public class Dialogs extends HashMap<String, JDialog> {
    public void show(String key, JFrame parent) {
        JDialog dialog = get(key);
        if (dialog != null) {
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
        }
    }
}
