package feature.blotter;

import jclient.SessionEntry;

/** Picks the order sessions a blotter view shows. */
interface SessionPredicate {
    boolean accept(SessionEntry session);
}
