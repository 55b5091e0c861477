package jsetting;

/** The Model Navigator's configuration text, kept with the session's settings. */
public class ModelNavSettings {
    private String config;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
