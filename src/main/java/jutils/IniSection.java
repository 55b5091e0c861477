package jutils;

import java.util.ArrayList;
import java.util.List;

/** A "[name]" section of an ini file: its entries in the order they were put; putting a key again replaces its value. */
public class IniSection {
    private final String name;
    private final List<IniEntry> entries = new ArrayList<>();

    public IniSection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<IniEntry> getEntries() {
        return entries;
    }

    public void put(String key, String value) {
        for (IniEntry e : entries) {
            if (e.key.equals(key)) {
                e.value = value;
                return;
            }
        }
        entries.add(new IniEntry(key, value));
    }

    public String get(String key) {
        for (IniEntry e : entries) {
            if (e.key.equals(key)) {
                return e.value;
            }
        }
        return null;
    }
}
