package jalrotor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import jclient.PositionUpdate;

import portfolio.PortfolioEvent;

import portfolio2.ControlFlags;

/**
 * The portfolio of an account type: its holdings by contract id as the server's position updates
 * (jclient.PositionUpdate) give them, each holding's weight (its share of the portfolio's market
 * value), the account's base currency and the rates of the holdings' currencies in it, by which an amount converts to the base
 * currency. Listeners hear of each holding updated.
 */
public class PortfolioContext {
    private final Map<Integer, ControlFlags> holdings = new LinkedHashMap<Integer, ControlFlags>();
    private final Map<String, CurrencyInfo> currencies = new HashMap<String, CurrencyInfo>();
    private final EventListenerList listeners = new EventListenerList();
    private String baseCurrency;

    public void addPortfolioListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    public void removePortfolioListener(ChangeListener listener) {
        listeners.remove(ChangeListener.class, listener);
    }

    public synchronized List<ControlFlags> getHoldings() {
        return new ArrayList<ControlFlags>(holdings.values());
    }

    /** Takes a position update: its holding's values, its currency's rate; the weights follow the new market value. */
    public void update(PositionUpdate update) {
        ControlFlags holding;
        synchronized (this) {
            holding = holdings.get(update.getConid());
            if (holding == null) {
                holding = new ControlFlags();
                holdings.put(update.getConid(), holding);
            }
            holding.update(update);
            if (update.getBaseCurrency() != null) {
                baseCurrency = update.getBaseCurrency();
                currencies.put(baseCurrency, new CurrencyInfo(baseCurrency, 1));
            }
            if (!Double.isNaN(update.getRate())) {
                currencies.put(update.getCurrency(), new CurrencyInfo(update.getCurrency(), update.getRate()));
            }
            double total = 0;
            for (ControlFlags h : holdings.values()) {
                total += Math.abs(convertOrKeep(h.getMarketValue(), h.getCurrency()));
            }
            for (ControlFlags h : holdings.values()) {
                h.setWeight(total == 0 ? 0 : Math.abs(convertOrKeep(h.getMarketValue(), h.getCurrency())) / total);
            }
        }
        PortfolioEvent event = new PortfolioEvent(this, PortfolioEvent.UPDATE, holding);
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }

    private double convertOrKeep(double amount, String currency) {
        return canConvert(currency) ? convert(amount, currency) : amount;
    }

    /** The currency's rate in the base currency, or null when no update gave it. */
    public synchronized CurrencyInfo find(String currency) {
        return currencies.get(currency);
    }

    /** True when the rates of the currency and of the base currency are known. */
    public synchronized boolean canConvert(String currency) {
        return currencies.containsKey(currency) && currencies.containsKey(baseCurrency());
    }

    /** The amount of the currency in the base currency (the cross rate of both rates); Double.MAX_VALUE when a rate is missing. */
    public synchronized double convert(double amount, String currency) {
        if (!canConvert(currency)) {
            return Double.MAX_VALUE;
        }
        return amount * currencies.get(currency).getRate() / currencies.get(baseCurrency()).getRate();
    }

    private String baseCurrency() {
        return getBaseCurrency();
    }

    /** The account's base currency, as the position updates name it; null before the first. */
    public synchronized String getBaseCurrency() {
        return baseCurrency;
    }
}
