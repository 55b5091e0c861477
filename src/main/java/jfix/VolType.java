package jfix;

/** How volatilities are quoted: per year or per trading day. */
public enum VolType {
    ANNUAL, DAILY
}
