package jclient;

/** Publishes a symbol to what subscribed to it, in the session. */
public interface SymbolPublisher {
    void publish(String symbol, ClientSession session);
}
