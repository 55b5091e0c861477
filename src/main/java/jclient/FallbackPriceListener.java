package jclient;

/** Hands every tick, snapshot ones too, to a request that may fall back to the snapshot. */
class FallbackPriceListener implements MarketDataListener {
    final PriceDataRequest request;

    FallbackPriceListener(PriceDataRequest request) {
        this.request = request;
    }

    public void onTick(TickUpdate tick) {
        PriceDataRequest.handleData(request, tick);
    }
}
