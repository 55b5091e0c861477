package calvarel;

import jutils.Logger2;

/** Records the calls between the program and the risk plug-in: each event goes to the log, in order. */
public final class Recorder {
    private static final Recorder INSTANCE = new Recorder();

    private Recorder() {
    }

    public static Recorder getInstance() {
        return INSTANCE;
    }

    public synchronized void recordEvent(Object event) {
        Logger2.info("risk plug-in call: " + event);
    }
}
