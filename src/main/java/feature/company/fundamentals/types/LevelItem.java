package feature.company.fundamentals.types;

/** An item of a navigation level, by its key and the text shown. */
public class LevelItem {
    private final String key;
    private final String text;

    public LevelItem(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public String toString() {
        return text;
    }
}
