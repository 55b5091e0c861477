package calrelor;

/** Ends a circuit whose client went on sending past the throttle's limits after its warnings. */
public class BandwidthException extends Exception {
    public BandwidthException(String msg) {
        super(msg);
    }
}
