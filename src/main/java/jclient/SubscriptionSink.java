package jclient;

/** Takes the symbols a subscription, by its id, publishes in the session. */
public interface SubscriptionSink {
    void deliver(String subscriptionId, String symbol, ClientSession session);
}
