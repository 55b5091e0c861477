package jclient;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The prices of one contract as the server streams them: live prices, and the snapshot the server
 * sends instead when it has no live data. Double.MAX_VALUE means no price.
 */
public class MarketData implements UpdateSource {
    private final ClientSession session;
    private final ContractDetails contract;
    private final Map<PriceType, Double> live = new EnumMap<PriceType, Double>(PriceType.class);
    private final Map<PriceType, Double> snapshot = new EnumMap<PriceType, Double>(PriceType.class);
    /** Listeners in the order of their priority, lower first. */
    private final List<MarketDataListener> listeners = new ArrayList<MarketDataListener>();
    private final List<Integer> priorities = new ArrayList<Integer>();
    private Alarms alarms;
    /** Observers, each by the listener that tells it of the prices. */
    private final Map<UpdateObserver, MarketDataListener> observers = new java.util.HashMap<UpdateObserver, MarketDataListener>();

    public MarketData(ClientSession session, ContractDetails contract) {
        this.session = session;
        this.contract = contract;
    }

    /** The kind of the market data's format: the default one; FormattedMarketData has its own. */
    public ConfigKind getKind() {
        return ConfigKind.DEFAULT;
    }

    public ClientSession getSession() {
        return session;
    }

    public ContractDetails getContract() {
        return contract;
    }

    public synchronized void addListener(MarketDataListener listener, int priority) {
        int at = 0;
        while (at < priorities.size() && priorities.get(at) <= priority) {
            at++;
        }
        listeners.add(at, listener);
        priorities.add(at, priority);
    }

    public synchronized void removeListener(MarketDataListener listener) {
        int at = listeners.indexOf(listener);
        if (at >= 0) {
            listeners.remove(at);
            priorities.remove(at);
        }
    }

    public Alarms getAlarms() {
        return alarms;
    }

    public void setAlarms(Alarms alarms) {
        this.alarms = alarms;
    }

    public void addAlarmListener(Alarms listener, int priority) {
        addListener(listener, priority);
    }

    /** Checks the alarms against the live prices already known, as if these had just come in. */
    public void alarmsChanged() {
        Map<PriceType, Double> known;
        synchronized (this) {
            known = new EnumMap<PriceType, Double>(live);
        }
        for (Map.Entry<PriceType, Double> price : known.entrySet()) {
            alarms.onTick(new TickUpdate(price.getKey(), price.getValue(), false));
        }
    }

    /** Keeps the tick's price and tells the listeners. */
    public void update(TickUpdate tick) {
        List<MarketDataListener> targets;
        synchronized (this) {
            (tick.isSnapshot() ? snapshot : live).put(tick.getType(), tick.getPrice());
            targets = new ArrayList<MarketDataListener>(listeners);
        }
        for (MarketDataListener listener : targets) {
            listener.onTick(tick);
        }
    }

    private synchronized double price(Map<PriceType, Double> prices, PriceType type) {
        Double price = prices.get(type);
        return price == null ? Double.MAX_VALUE : price;
    }

    /** True while the contract's data is a snapshot: snapshot prices have come, and no live price yet. */
    public synchronized boolean hasSnapshot() {
        return !snapshot.isEmpty() && live.isEmpty();
    }

    /** The mark price, else the last, else the close; Double.MAX_VALUE with none of them. */
    public double getMarketPrice() {
        double price = getMarkPrice();
        if (price == Double.MAX_VALUE) {
            price = getLast();
        }
        return price != Double.MAX_VALUE ? price : getClose();
    }

    /** Tells the observer of each price that comes in, in the order of the priority. */
    public synchronized void observe(final UpdateObserver observer, int priority) {
        MarketDataListener listener = tick -> observer.onUpdate(this);
        observers.put(observer, listener);
        addListener(listener, priority);
    }

    public synchronized void unobserve(UpdateObserver observer) {
        MarketDataListener listener = observers.remove(observer);
        if (listener != null) {
            removeListener(listener);
        }
    }

    public synchronized boolean isObservedBy(UpdateObserver observer) {
        return observers.containsKey(observer);
    }

    public double getBid() {
        return price(live, PriceType.BID);
    }

    public double getAsk() {
        return price(live, PriceType.ASK);
    }

    public double getLast() {
        return price(live, PriceType.LAST);
    }

    /** The close is the same in live data and snapshot; the live one is taken first. */
    public double getClose() {
        double close = price(live, PriceType.CLOSE);
        return close != Double.MAX_VALUE ? close : price(snapshot, PriceType.CLOSE);
    }

    public double getMarkPrice() {
        return price(live, PriceType.MARK_PRICE);
    }

    public double getVwap() {
        return price(live, PriceType.VWAP);
    }

    public double getHistoricalVolatility() {
        return price(live, PriceType.HISTORICAL_VOLATILITY);
    }

    public boolean hasBid() {
        return getBid() != Double.MAX_VALUE;
    }

    public boolean hasAsk() {
        return getAsk() != Double.MAX_VALUE;
    }

    public boolean hasMidpoint() {
        return hasBid() && hasAsk();
    }

    public boolean hasLast() {
        return getLast() != Double.MAX_VALUE;
    }

    public boolean hasClose() {
        return getClose() != Double.MAX_VALUE;
    }

    public double getSnapshotBid() {
        return price(snapshot, PriceType.BID);
    }

    public double getSnapshotAsk() {
        return price(snapshot, PriceType.ASK);
    }

    public double getSnapshotLast() {
        return price(snapshot, PriceType.LAST);
    }

    public double getSnapshotMarkPrice() {
        return price(snapshot, PriceType.MARK_PRICE);
    }

    public boolean hasSnapshotBid() {
        return getSnapshotBid() != Double.MAX_VALUE;
    }

    public boolean hasSnapshotAsk() {
        return getSnapshotAsk() != Double.MAX_VALUE;
    }

    public boolean hasSnapshotMidpoint() {
        return hasSnapshotBid() && hasSnapshotAsk();
    }

    public boolean hasSnapshotLast() {
        return getSnapshotLast() != Double.MAX_VALUE;
    }
}
