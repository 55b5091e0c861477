package jclient;

/** Gets the contract a quote request named, its prices streaming in its market data. */
public interface QuoteHandler {
    void onQuote(ContractDetails quote);
}
