package trader.configuration.data;

/** A named section of the user's settings that a config page edits. */
public class ConfigSection {
    private final String name;

    public ConfigSection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
