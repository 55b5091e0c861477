package jhotkey;

import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

/** The hot keys of the actions, by action name; an action the user gave no key has none. */
public class HotkeyMgr {
    private final Map<String, KeyStroke> keys = new HashMap<String, KeyStroke>();

    public KeyStroke getKeyStroke(String action) {
        return keys.get(action);
    }
}
