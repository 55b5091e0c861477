package feature.company.fundamentals.types;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** How the fundamentals window groups its contracts: by security type or by exchange; its listeners are told of a change. */
public class FundamentalsConfig {
    private volatile boolean byExchange;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

    public boolean isGroupedByExchange() {
        return byExchange;
    }

    public void setGroupedByExchange(boolean byExchange) {
        if (this.byExchange != byExchange) {
            this.byExchange = byExchange;
            for (Runnable listener : listeners) {
                listener.run();
            }
        }
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }
}
