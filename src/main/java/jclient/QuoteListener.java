package jclient;

/** Told of each new quote of a contract it listens to. */
public interface QuoteListener {
    void onQuoteUpdate(QuoteData quote);
}
