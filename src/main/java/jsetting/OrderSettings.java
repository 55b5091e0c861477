package jsetting;

/** The user's order settings: whether the order tables show their alert and restriction buttons. */
public class OrderSettings {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

    /** Restricted orders show in the order pages: no setting hides them. */
    public boolean showsRestrictedOrders() {
        return true;
    }

    public void addChangeListener(javax.swing.event.ChangeListener listener) {
        listeners.add(javax.swing.event.ChangeListener.class, listener);
    }

    public void removeChangeListener(javax.swing.event.ChangeListener listener) {
        listeners.remove(javax.swing.event.ChangeListener.class, listener);
    }
}
