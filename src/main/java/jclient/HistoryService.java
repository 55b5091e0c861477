package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The orders of earlier days: the server sends them with the session's orders at the login, so a
 * request for all of them tells the views (ModelListener) to take them from the orders table again.
 */
public class HistoryService {
    private final List<ModelListener> listeners = new CopyOnWriteArrayList<ModelListener>();

    public void addListener(ModelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ModelListener listener) {
        listeners.remove(listener);
    }

    public void requestAll() {
        for (ModelListener listener : listeners) {
            listener.onModelChanged();
        }
    }
}
