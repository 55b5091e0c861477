package talrenex.history;

import jclient.ModelListener;

/** Told that the orders of earlier days came (the session's order history). */
public interface HistoryListener extends ModelListener {
}
