/*
 * Keeps two display flags, both true at first, and notifies the change notifier's observers after
 * every setter call, even when the value does not change.
 */
package trader.common;

import java.util.Observable;

/** The depth panel's settings: whether the totals (top) and the other exchanges' rows (bottom) show. */
public class DepthSettings {
    private final Observable changeNotifier = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    private boolean topEnabled = true;
    private boolean bottomEnabled = true;

    public boolean isTopEnabled() {
        return topEnabled;
    }

    public boolean isBottomEnabled() {
        return bottomEnabled;
    }

    public void setTopEnabled(boolean b) {
        topEnabled = b;
        changeNotifier.notifyObservers(null);
    }

    public void setBottomEnabled(boolean b) {
        bottomEnabled = b;
        changeNotifier.notifyObservers(null);
    }

    public Observable getChangeNotifier() {
        return changeNotifier;
    }
}
