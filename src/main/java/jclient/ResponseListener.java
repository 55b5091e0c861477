package jclient;

/** Gets the server's answer to a price-scan request (portfolio2.PcClient). */
public interface ResponseListener {
    void onPriceScanResponse(String reqId, String message, ClientSession session);
}
