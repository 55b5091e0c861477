package jclient;

import jfix.FixOrderState;

/**
 * An order of the client as its reports tell it: its state, and what the order tables mark on it.
 * An order reported by the server has no legs, alerts or routing marks of its own.
 */
public class ClientOrder {
    private final FixOrderState fixState;

    public ClientOrder(FixOrderState fixState) {
        this.fixState = fixState;
    }

    public FixOrderState getFixState() {
        return fixState;
    }

    public boolean isComboOrder() {
        return false;
    }

    public boolean hasLegs() {
        return false;
    }

    public boolean isAlertTriggered() {
        return false;
    }

    public boolean hasAlert(Object key) {
        return false;
    }

    public boolean hasPriceAlert() {
        return false;
    }

    public boolean hasTimeAlert() {
        return false;
    }

    public boolean isNativePenny() {
        return false;
    }

    public boolean isPendingDeactivation() {
        return false;
    }

    public Routing getRouting() {
        return Routing.DIRECT;
    }

    /** How the order is routed. */
    public static class Routing {
        static final Routing DIRECT = new Routing();

        public boolean isAutoRouted() {
            return false;
        }
    }
}
