package jsetting;

/** The user's order settings: whether the order tables show their alert and restriction buttons. */
public class OrderSettings {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
