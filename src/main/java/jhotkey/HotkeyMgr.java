package jhotkey;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import trader.configuration.data.HotkeyGroups;

/** A window's hot keys, of one group: bound on the window's component while it or its children have the focus, over the component's own keys. */
public abstract class HotkeyMgr {
    private final HotkeyGroups group;
    private final List<Hotkey> hotkeys = new ArrayList<Hotkey>();

    protected HotkeyMgr(HotkeyGroups group) {
        this.group = group;
    }

    public HotkeyGroups getGroup() {
        return group;
    }

    public abstract void registerActions();

    public abstract void registerHotkeys();

    protected void addHotkey(Hotkey hotkey) {
        hotkeys.add(hotkey);
    }

    /** Registers the actions and keys and binds the keys on the component. */
    public void install(JComponent component) {
        registerActions();
        registerHotkeys();
        for (Hotkey hotkey : hotkeys) {
            String name = hotkey.getAction().getLocalizedName();
            // over the component's own binding of the key too
            component.getInputMap(JComponent.WHEN_FOCUSED).put(hotkey.getKeyStroke(), name);
            component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(hotkey.getKeyStroke(), name);
            component.getActionMap().put(name, hotkey.getAction());
        }
    }
}
