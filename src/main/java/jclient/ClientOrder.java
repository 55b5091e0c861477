package jclient;

import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import jfix.FixOrderState;
import jfix.TrailingKey;

import jutils.DateUtil;

/**
 * An order of the client as its reports tell it: its state, and what the order tables mark on it.
 * An order reported by the server has no legs, alerts or routing marks of its own; an order the
 * server routes to the user (a question) is the order of its row, with the session it came from.
 */
public class ClientOrder implements trader.common.data.table.TableRow {
    private final FixOrderState fixState;
    private final OrderRow row;
    private final Routing routing;
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public ClientOrder(FixOrderState fixState) {
        this.fixState = fixState;
        this.row = null;
        this.routing = Routing.DIRECT;
    }

    /** The order of the row, routed to the user from the session. */
    public ClientOrder(OrderRow row, String routedSession) {
        this.fixState = FixOrderState.fromStatus(row.get(39));
        this.row = row;
        this.routing = new Routing(routedSession);
    }

    public OrderRow getRow() {
        return row;
    }

    /** The order's id (tag 11). */
    public String getOrderKey() {
        return getOrderId();
    }

    /** Side, quantity, symbol and price, e.g. "BUY 100 IBM @ 101.5". */
    public String getDescription() {
        return row != null ? (getSideCode() == '1' ? "BUY " : "SELL ") + row.get(38) + " " + getSymbol() + " @ " + row.get(44) : null;
    }

    /** The order's time (tag 60), which the blotter reads as the day of an old order. */
    public String getOwner() {
        return row != null ? row.get(60) : null;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /** Tells the observers that the order changed. */
    public void notifyObservers() {
        for (Observer observer : observers) {
            observer.update(null, this);
        }
    }

    public TrailingKey getTrailingKey() {
        return routing.trailingKey != null ? routing.trailingKey : row != null ? row.getTrailingKey() : null;
    }

    public boolean isHistorical() {
        return row != null && row.isHistorical();
    }

    public String getOrderId() {
        return row != null ? row.getOrderId() : null;
    }

    public String getSymbol() {
        return row != null ? row.getSymbol() : null;
    }

    public String getSubmitterInfo() {
        return routing.getRoutedSession();
    }

    public char getSideCode() {
        return row != null ? row.getSideCode() : '\0';
    }

    public String getAccount() {
        return row != null ? row.getAccount() : null;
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

    public Routing getRoute() {
        return routing;
    }

    /** How the order is routed: the session that routed it to the user, and the user's accept. */
    public static class Routing {
        static final Routing DIRECT = new Routing(null);

        private final String routedSession;
        private boolean accepted;
        private DateUtil acceptTime;
        private TrailingKey trailingKey;

        Routing(String routedSession) {
            this.routedSession = routedSession;
        }

        public boolean isAutoRouted() {
            return false;
        }

        public String getRoutedSession() {
            return routedSession;
        }

        public boolean isAccepted() {
            return accepted;
        }

        public void setAccepted(boolean accepted) {
            this.accepted = accepted;
        }

        public DateUtil getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(DateUtil acceptTime) {
            this.acceptTime = acceptTime;
        }

        public void setTrailingKey(TrailingKey trailingKey) {
            this.trailingKey = trailingKey;
        }
    }
}
