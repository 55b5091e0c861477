package jfix;

/** A request to the server, known by its request id (tag 320) in the answers to it. */
public abstract class FixRequest extends FixBody {
    protected final String reqId;
    private boolean snapshot;

    protected FixRequest(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }

    /** A snapshot request is answered once (263=0), not subscribed to. */
    public void setSnapshot(boolean snapshot) {
        this.snapshot = snapshot;
    }

    public abstract void logRequest();

    protected void encodeHeader(StringBuffer buf) {
        addField(buf, 320, reqId);
        if (snapshot) {
            addField(buf, 263, 0);
        }
    }
}
