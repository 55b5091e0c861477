package jconnection;

/** What the server said about a change of a connection or service. */
public class ConnectionEvent {
    private final String detail;

    public ConnectionEvent(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public String toString() {
        return detail;
    }
}
