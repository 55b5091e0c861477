package jclient;

/** Told the interest rates the server sends for a currency, as the server's text. */
public interface InterestListener {
    void onInterestReceived(String interb, ClientSession client);
}
