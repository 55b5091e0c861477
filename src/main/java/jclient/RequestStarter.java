package jclient;

/**
 * The server streams every contract from login on, so starting a request only has to take a
 * price that came in between the request's first look and its listener being added.
 */
class RequestStarter implements Runnable {
    final PriceDataRequest request;

    RequestStarter(PriceDataRequest request) {
        this.request = request;
    }

    public void run() {
        PriceDataRequest.handleData(request, null);
    }
}
