/*
 * Asks a MarketData for one price type and reports the outcome exactly once through a
 * PriceCallback. A price already present is delivered at once from the constructor; otherwise a
 * market listener is attached and a TimeoutTask scheduled. The first tick update that makes the
 * price available cancels the timer, detaches the listener and posts a PriceDeliverer to the
 * session. A timeout detaches the same listener and posts either a close price, for LAST_OR_CLOSE,
 * or a TimeoutNotifier. The received flag stops onData and onTimeout from acting once the request
 * is settled. The static helpers answer price availability and value directly, using
 * Double.MAX_VALUE for no price.
 */
package jclient;

import jutils.Logger2;
import jutils.thread.TimeoutTask;

public class PriceDataRequest {
    /**
     * Public timeout values callers can pass as timeoutMS, which the constructor hands unchanged
     * to TimeoutTask.schedule.
     */
    public static final int SHORT_TIMEOUT_MS = 2000;
    public static final int LONG_TIMEOUT_MS = 4000;

    //types:
    public static final PriceType BID_TYPE = PriceType.BID;
    public static final PriceType ASK_TYPE = PriceType.ASK;
    public static final PriceType MIDPOINT_TYPE = PriceType.BIDASK_MIDPOINT;
    public static final PriceType LAST_TYPE = PriceType.LAST;
    public static final PriceType CLOSE_TYPE = PriceType.CLOSE;
    public static final PriceType LAST_OR_CLOSE_TYPE = PriceType.LAST_OR_CLOSE;
    public static final PriceType MARK_TYPE = PriceType.MARK_PRICE;
    public static final PriceType VWAP_TYPE = PriceType.VWAP;
    public static final PriceType VOLATILITY_TYPE = PriceType.HISTORICAL_VOLATILITY;

    private final PriceType priceType;
    private final MarketData market;
    private TimeoutTask timeout;
    private PriceCallback callback;
    /**
     * Set once the request has posted a price, a close price or a timeout notice; onData and
     * onTimeout both return early when it is already true.
     */
    private boolean received;
    private final MarketDataListener listener;
    /**
     * Governs snapshot use: when the market has a snapshot, hasPriceOf and priceOf read snapshot
     * values only if this is true and otherwise report no price; it also selects the listener
     * class.
     */
    private boolean allowFallback;

    /**
     * Uses the session owned by the market data rather than the ClientSession singleton.
     */
    private ClientSession getContext() {
        return this.market.getSession();
    }

    public PriceDataRequest(MarketData m, PriceType t, int timeoutMS, PriceCallback c, boolean allowFallback) {
        boolean isDebugMode = ClientSession.debugMode;
        this.market = m;
        this.priceType = t;
        this.callback = c;
        this.allowFallback = allowFallback;
        // The listener is chosen before any availability check, so the field is set even when the
        // price is already present.
        this.listener = this.allowFallback ?
                new FallbackPriceListener(this) :
                new DirectPriceListener(this);
        PriceDataRequest d_this = this;
        if (!isDebugMode) {
            // An available price goes straight to the callback on the constructing thread, with no
            // timer and no listener; outside debug mode the constructor then returns without
            // posting a RequestStarter.
            if (d_this.hasPrice()) {
                this.callback.onPrice(getPrice());
                this.timeout = null;
                if (!isDebugMode) {
                    return;
                }
            }
            // Otherwise the listener is attached with argument 4 and a TimeoutHandler is scheduled
            // after timeoutMS, both before the RequestStarter is posted.
            this.market.addListener(this.listener, 4);
            this.timeout = TimeoutTask.schedule(timeoutMS,
                    new TimeoutHandler(this));
            d_this = this;
        }
        d_this.getContext().post(
                new RequestStarter(this));
    }

    /**
     * Delivery is handed to the session through post rather than calling the callback here.
     */
    private void subscribe() {
        getContext().post(
                new PriceDeliverer(this));
    }

    protected void onTimeout() {
        boolean isDebugMode = ClientSession.debugMode;
        PriceDataRequest d_this = this;
        if (!isDebugMode) {
            // Returns when data or an earlier timeout has already settled the request.
            if (d_this.received) return;

            Logger2.log(
                    "Warning: timed out waiting for market data for " + this.market.getContract().getSymbol() + " on " + this.market.getContract().getExchange());
            // The timer is cancelled and the listener detached before any notice is posted.
            this.timeout.cancel();
            this.market.removeListener(this.listener);
            d_this = this;
        }
        if (!isDebugMode) {
            // For LAST_OR_CLOSE a known close price is posted through ClosePriceDeliverer instead
            // of a timeout notice, and the request counts as settled.
            if (d_this.priceType == LAST_OR_CLOSE_TYPE) {
                d_this = this;
                if (!isDebugMode) {
                    if (d_this.market.hasClose()) {
                        getContext().post(
                                new ClosePriceDeliverer(this));
                        if (!isDebugMode) {
                            this.received = true;
                            return;
                        }
                    }
                    d_this = this;
                }
            } else {
                d_this = this;
            }
        }
        // Every other case posts a TimeoutNotifier; setting received afterwards stops later data
        // from delivering.
        d_this.getContext().post(
                new TimeoutNotifier(this));

        this.received = true;
    }

    /**
     * Settles the request the first time hasPrice holds while received is still false: it cancels
     * the timer, detaches the listener, posts the price and marks the request received. Earlier
     * updates without a price are ignored.
     */
    private void onData(TickUpdate data) {
        boolean isDebugMode = ClientSession.debugMode;
        boolean done = hasPrice();
        PriceDataRequest d_this = this;
        if (!isDebugMode) {
            if (!done) return;

            if (isDebugMode) {
                d_this.received = true;
                return;
            }
            done = d_this.received;
        }

        if (done) return;
        this.timeout.cancel();
        this.market.removeListener(this.listener);

        subscribe();
        d_this = this;
        d_this.received = true;
    }

    private boolean hasPrice() {
        return hasPriceOf(this.priceType,
                this.market,
                this.allowFallback);
    }

    double getPrice() {
        return priceOf(this.priceType, this.market, this.allowFallback);
    }

    /**
     * With a snapshot present the answer comes from snapshot flags only when allowFallback is
     * true, otherwise false; VWAP and HISTORICAL_VOLATILITY have no snapshot case and give false.
     * Without a snapshot the live values are checked, with Double.MAX_VALUE meaning a mark price,
     * VWAP or volatility is missing; CLOSE reads hasClose on both paths and LAST_OR_CLOSE checks
     * only the last price.
     */
    private static boolean hasPriceOf(PriceType priceType, MarketData m, boolean allowFallback) {
        boolean isDebugMode = ClientSession.debugMode;
        boolean hasSnapshotPrice = m.hasSnapshot();
        boolean b = hasSnapshotPrice;
        if (!isDebugMode) {
            if (b) {
                if (allowFallback) {
                    switch (priceType) {
                        case BID:
                            return m.hasSnapshotBid();
                        case ASK:
                            return m.hasSnapshotAsk();
                        case BIDASK_MIDPOINT:
                            return m.hasSnapshotMidpoint();
                        case LAST:
                            return m.hasSnapshotLast();
                        case CLOSE:
                            return m.hasClose();
                        case LAST_OR_CLOSE:
                            return m.hasSnapshotLast();
                        case MARK_PRICE:
                            return m.getSnapshotMarkPrice() !=
                                    Double.MAX_VALUE;
                    }
                }
                return false;
            }
            b = hasSnapshotPrice;
        }
        if (!isDebugMode) {
            switch (priceType) {
                case BID:
                    return m.hasBid();
                case ASK:
                    return m.hasAsk();
                case BIDASK_MIDPOINT:
                    return m.hasMidpoint();
                case LAST:
                    return m.hasLast();
                case CLOSE:
                    return m.hasClose();
                case LAST_OR_CLOSE:
                    return m.hasLast();
                case MARK_PRICE:
                    return m.getMarkPrice() !=
                            Double.MAX_VALUE;
                case VWAP:
                    return m.getVwap() !=
                            Double.MAX_VALUE;
                case HISTORICAL_VOLATILITY:
                    return m.getHistoricalVolatility() !=
                            Double.MAX_VALUE;
            }
        }
        return b;
    }

    /**
     * Follows the same branches as hasPriceOf and returns Double.MAX_VALUE where that would answer
     * false; it does not check availability itself. The midpoint is the mean of bid and ask, e.g.
     * bid 10.00 and ask 10.10 give 10.05.
     */
    private static double priceOf(PriceType priceType, MarketData m, boolean allowFallback) {
        boolean isDebugMode = ClientSession.debugMode;
        boolean hasSnapshotPrice = m.hasSnapshot();
        boolean b = hasSnapshotPrice;
        if (!isDebugMode) {
            if (b) {
                if (!allowFallback) {
                    return Double.MAX_VALUE;
                }
                switch (priceType) {
                    case BID:
                        return m.getSnapshotBid();
                    case ASK:
                        return m.getSnapshotAsk();
                    case BIDASK_MIDPOINT:
                        return (m.getSnapshotBid() + m.getSnapshotAsk()) / 2.0D;
                    case LAST:
                        return m.getSnapshotLast();
                    case CLOSE:
                        return m.getClose();
                    case LAST_OR_CLOSE:
                        return m.getSnapshotLast();
                    case MARK_PRICE:
                        return m.getSnapshotMarkPrice();
                }
                return Double.MAX_VALUE;
            }
            b = hasSnapshotPrice;
        }
        switch (priceType) {
            case BID:
                return m.getBid();
            case ASK:
                return m.getAsk();
            case BIDASK_MIDPOINT:
                return (m.getBid() + m.getAsk()) / 2.0D;
            case LAST:
                return m.getLast();
            case CLOSE:
                return m.getClose();
            case LAST_OR_CLOSE:
                return m.getLast();
            case MARK_PRICE:
                return m.getMarkPrice();
            case VWAP:
                return m.getVwap();
            case HISTORICAL_VOLATILITY:
                return m.getHistoricalVolatility();
        }
        return Double.MAX_VALUE;
    }

    /**
     * Outside debug mode, with snapshots not allowed: a market that has a snapshot always yields
     * Double.MAX_VALUE, and otherwise the live price is returned when hasPriceOf finds it.
     */
    public static double bestPrice(PriceType priceType, MarketData m) {
        PriceType type = priceType;
        MarketData market = m;
        boolean snapshotAllowed = false;
        boolean isDebugMode = ClientSession.debugMode;
        if (!isDebugMode) {
            if (!hasPriceOf(type, market, snapshotAllowed))
                return Double.MAX_VALUE;
            type = priceType;
            market = m;
            snapshotAllowed = false;
        }
        return priceOf(type, market, snapshotAllowed);
    }

    /**
     * Checks availability before reading, so outside debug mode a missing price gives
     * Double.MAX_VALUE rather than whatever the raw getter returns.
     */
    public static double bestPriceOf(PriceType priceType, MarketData m, boolean allowFallback) {
        PriceType type = priceType;
        MarketData market = m;
        boolean snapshotAllowed = allowFallback;
        boolean isDebugMode = ClientSession.debugMode;
        if (!isDebugMode) {
            if (!hasPriceOf(type, market, snapshotAllowed)) {
                return Double.MAX_VALUE;
            }
            type = priceType;
            market = m;
            snapshotAllowed = allowFallback;
        }
        return priceOf(type, market, snapshotAllowed);
    }

    /**
     * Static accessors give other classes in the package the callback, the market and a route into
     * the private onData.
     */
    static PriceCallback getCallback(PriceDataRequest request) {
        return request.callback;
    }

    static MarketData getMarket(PriceDataRequest request) {
        return request.market;
    }

    static void handleData(PriceDataRequest request, TickUpdate data) {
        request.onData(data);
    }
}
