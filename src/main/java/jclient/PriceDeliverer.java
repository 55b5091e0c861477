package jclient;

/** Gives the requested price to the callback. */
class PriceDeliverer implements Runnable {
    final PriceDataRequest request;

    PriceDeliverer(PriceDataRequest request) {
        this.request = request;
    }

    public void run() {
        PriceDataRequest.getCallback(request).onPrice(request.getPrice());
    }
}
