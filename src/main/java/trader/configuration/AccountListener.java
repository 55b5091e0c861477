package trader.configuration;

/** Told when the configuration's accounts change. */
public interface AccountListener extends ConfigListener {
}
