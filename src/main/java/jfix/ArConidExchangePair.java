package jfix;

/** A list of conid-exchange pairs sent in one request. */
public class ArConidExchangePair extends java.util.ArrayList<ConidExchangePair> {
}
