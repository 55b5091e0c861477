package feature.configure;

import jclient.ConfigKind;

/** The configuration an execution was made under (its config text): its kind. */
public class ConfigHolder {
    private final ConfigKind kind;

    private ConfigHolder(ConfigKind kind) {
        this.kind = kind;
    }

    public static ConfigHolder create(String text) {
        return new ConfigHolder(text == null || text.isEmpty() ? ConfigKind.DEFAULT : ConfigKind.CUSTOM);
    }

    public ConfigKind getKind() {
        return kind;
    }
}
