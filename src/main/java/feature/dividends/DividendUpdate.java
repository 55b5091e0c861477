/*
 * Holds a symbol's current dividend spec and pushes every replacement to its observers.
 */
package feature.dividends;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The latest dividends of a symbol; its observers are told each new spec. */
public class DividendUpdate {
    private volatile DividendSpec spec;
    private final List<DividendObserver> observers = new CopyOnWriteArrayList<DividendObserver>();

    public DividendUpdate(DividendSpec spec) {
        this.spec = spec;
    }

    public DividendSpec getSpec() {
        return spec;
    }

    /**
     * The spec is replaced before any observer runs, so each observer reads the new one. The
     * copy-on-write list lets observers add or remove observers during notification, and all
     * observers run on the caller's thread.
     */
    public void setSpec(DividendSpec spec) {
        this.spec = spec;
        for (DividendObserver observer : observers) {
            observer.onUpdate(this);
        }
    }

    public void addObserver(DividendObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(DividendObserver observer) {
        observers.remove(observer);
    }
}
