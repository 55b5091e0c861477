package jclient;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms of one contract: a high and a low level on its fields 4 (last), 5 (bid) and 7 (ask),
 * and one on field 22 (VWAP). It hears the contract's market data and keeps the alarms that fired
 * until they are taken.
 */
public class Alarms implements MarketDataListener, Triggerable {
    public static final int[] FIELDS = {4, 4, 5, 5, 7, 7, 22};
    private static final PriceType[] TYPES = {PriceType.LAST, PriceType.BID, PriceType.ASK, PriceType.VWAP};

    private final AlarmManager manager;
    private final String symbol;
    private final String exchange;
    private final String primaryExchange;
    private final Alarm[] alarms = new Alarm[FIELDS.length];
    private final List<Alarm> fired = new ArrayList<Alarm>();
    private boolean enabled;

    public Alarms(AlarmManager manager, String symbol, String exchange, String primaryExchange, MarketData marketData) {
        this.manager = manager;
        this.symbol = symbol;
        this.exchange = exchange;
        this.primaryExchange = primaryExchange;
    }

    /** The price type a field number stands for. */
    static PriceType fieldType(int field) {
        return TYPES[field == 4 ? 0 : field == 5 ? 1 : field == 7 ? 2 : 3];
    }

    public Alarm get(int slot) {
        return alarms[slot];
    }

    public synchronized void set(int slot, Alarm alarm) {
        alarms[slot] = alarm;
    }

    public void setField4HighAlarm(Alarm alarm) {
        set(0, alarm);
    }

    public void setField4LowAlarm(Alarm alarm) {
        set(1, alarm);
    }

    public void setField5HighAlarm(Alarm alarm) {
        set(2, alarm);
    }

    public void setField5LowAlarm(Alarm alarm) {
        set(3, alarm);
    }

    public void setField7HighAlarm(Alarm alarm) {
        set(4, alarm);
    }

    public void setField7LowAlarm(Alarm alarm) {
        set(5, alarm);
    }

    public void setField22Alarm(Alarm alarm) {
        set(6, alarm);
    }

    public synchronized void clear() {
        java.util.Arrays.fill(alarms, null);
        fired.clear();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Hands the alarms of the contract's market data to the manager's checks. */
    public void bind(MarketData md) {
        manager.addTriggerable(this);
    }

    public synchronized void onTick(TickUpdate tick) {
        if (!enabled || tick.isSnapshot()) {
            return;
        }
        for (Alarm alarm : alarms) {
            if (alarm != null && fieldType(alarm.getField()) == tick.getType() && alarm.check(tick.getPrice())) {
                fired.add(alarm);
            }
        }
    }

    public synchronized boolean isTriggered() {
        return !fired.isEmpty();
    }

    /** The alarms that fired since the last call. */
    public synchronized List<Alarm> takeFired() {
        List<Alarm> taken = new ArrayList<Alarm>(fired);
        fired.clear();
        return taken;
    }

    public String toString() {
        return symbol + "@" + exchange + (primaryExchange != null ? "/" + primaryExchange : "") + java.util.Arrays.asList(alarms);
    }
}
