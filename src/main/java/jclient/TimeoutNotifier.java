package jclient;

/** Tells the callback that no price came in time. */
class TimeoutNotifier implements Runnable {
    final PriceDataRequest request;

    TimeoutNotifier(PriceDataRequest request) {
        this.request = request;
    }

    public void run() {
        PriceDataRequest.getCallback(request).onTimeout();
    }
}
