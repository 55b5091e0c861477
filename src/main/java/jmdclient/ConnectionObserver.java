package jmdclient;

/** Told when the connection to the data farms changes. */
public interface ConnectionObserver {
    void onConnected();

    void onStatusChanged(int flags);

    void onDisconnected();
}
