package jclient;

/** Hands only live ticks to a request that takes no snapshot price. */
class DirectPriceListener implements MarketDataListener {
    final PriceDataRequest request;

    DirectPriceListener(PriceDataRequest request) {
        this.request = request;
    }

    public void onTick(TickUpdate tick) {
        if (!tick.isSnapshot()) {
            PriceDataRequest.handleData(request, tick);
        }
    }
}
