package jclient;

/** Holds the target a CallbackRunner hands to CallbackDispatcher when it runs. */
public class CallbackHolder {
    volatile Runnable target;
}
