package app.jalvatra;

/** Told the price of a contract the risk side watches. */
interface RiskPriceOwner {
	void onPriceChanged(int conid, double price);
}
