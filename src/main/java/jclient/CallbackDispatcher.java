package jclient;

/** Runs a callback's target on the event thread; no target, nothing. */
final class CallbackDispatcher {
    private CallbackDispatcher() {
    }

    static void dispatch(Runnable target) {
        if (target != null) {
            jutils.Logger2.runLater(target);
        }
    }
}
