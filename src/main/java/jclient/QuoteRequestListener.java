package jclient;

import talrenex.QuoteRequest;

/** Hears of the quote requests of the user's orders. */
public interface QuoteRequestListener {
    void onQuoteRequest(QuoteRequest request);
}
