package jclient;

/** Gets the outcome of a PriceDataRequest: the price, or the news that none came in time. */
public interface PriceCallback {
    void onPrice(double price);

    void onTimeout();
}
