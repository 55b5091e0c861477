package solleza;

import jclient.ClientSession;

import jutils.DateUtil;

/** The limits of a demo session's charts: they start no earlier than now. */
public class DemoSession {
    /** The demo's time: the time of the call. */
    public static DateUtil now() {
        return new DateUtil();
    }

    /** An account of a session that is no demo is not limited. */
    public static boolean isAllowed(String account) {
        return !ClientSession.getInstance().isDemo();
    }
}
