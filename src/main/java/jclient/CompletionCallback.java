package jclient;

/** Told when an operation on an order is over. */
public interface CompletionCallback {
    void onComplete();
}
