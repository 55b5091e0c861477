package jalrotor.trades;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import talrenex.NodeView;

/** The views of the server's trade summary (the server-summary setting). */
public final class TradeSummaries {
    private static final Set<NodeView> views = new CopyOnWriteArraySet<NodeView>();

    private TradeSummaries() {
    }

    public static void subscribe(NodeView view) {
        views.add(view);
    }

    public static void unsubscribe(NodeView view) {
        views.remove(view);
    }
}
