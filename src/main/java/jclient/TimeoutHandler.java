package jclient;

/** Run by the request's timer when its time is up. */
class TimeoutHandler implements Runnable {
    final PriceDataRequest request;

    TimeoutHandler(PriceDataRequest request) {
        this.request = request;
    }

    public void run() {
        request.onTimeout();
    }
}
