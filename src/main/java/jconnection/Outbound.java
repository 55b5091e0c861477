package jconnection;

import jfix.FixBody;

/** Where requests to the server go out. */
public interface Outbound {
    /** False when the body could not be sent. */
    boolean send(FixBody body);
}
