package feature.blotter;

import jclient.SessionEntry;

/**
 * A blotter over its filter bar. Its action clears the filter; a session is shown when either of
 * its orders passes the filter of the blotter made last (all are, with no blotter).
 */
class Blotter {
    private static Blotter last;
    private final BlotterPanel panel;

    Blotter(BlotterPanel panel) {
        this.panel = panel;
        last = this;
    }

    static void handleAction(Blotter blotter) {
        blotter.panel.resetFilters();
    }

    static boolean isShown(SessionEntry session) {
        return last == null || last.panel.matchesSession(session.getOrder(), session.getOtherSide());
    }
}
