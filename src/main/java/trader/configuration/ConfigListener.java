package trader.configuration;

/** Told when the user's configuration changes. */
public interface ConfigListener {
    void configChanged();
}
