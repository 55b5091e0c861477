package app.jalvatra;

/** Told the price of a contract the risk side watches, by the contract's key (conid@exchange). */
interface RiskPriceTarget {
    void updatePrice(String key, double price);
}
