package jclient;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The sessions that routed the user an order still waiting for the user's answer. */
public class RouteManager {
    private final Set<String> waiting = new CopyOnWriteArraySet<String>();

    /** The session has (true) or no longer has (false) an order waiting for the answer. */
    public void update(boolean isWaiting, String routedSession) {
        if (routedSession == null) {
            return;
        }
        if (isWaiting) {
            waiting.add(routedSession);
        } else {
            waiting.remove(routedSession);
        }
    }
}
