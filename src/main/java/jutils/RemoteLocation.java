package jutils;

/** A file on the server the session is connected to, by its path there. */
public class RemoteLocation {
    private final String path;

    public RemoteLocation(String path) {
        this.path = path;
    }

    public String path() {
        return path;
    }

    public String toString() {
        return path;
    }
}
