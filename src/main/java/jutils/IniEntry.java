package jutils;

/** One "key=value" line of an ini section. */
public class IniEntry {
    public final String key;
    public String value;

    public IniEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
