package jclient;

/** A quote a QuoteListener is told of. */
public interface QuoteData {
}
