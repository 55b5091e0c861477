package jconnection.service;

/** The kinds of data farm. */
public enum ServiceType {
    MARKET_DATA,
    HISTORICAL_DATA
}
