package jclient;

/** Gives the close to the callback when a last-or-close request timed out without a last. */
class ClosePriceDeliverer implements Runnable {
    final PriceDataRequest request;

    ClosePriceDeliverer(PriceDataRequest request) {
        this.request = request;
    }

    public void run() {
        PriceDataRequest.getCallback(request).onPrice(PriceDataRequest.getMarket(request).getClose());
    }
}
