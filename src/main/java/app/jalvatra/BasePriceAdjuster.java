package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;

/** Hands a contract's price on to its owner; subclasses adjust it first. */
public class BasePriceAdjuster {
	final RiskPriceOwner owner;

	public BasePriceAdjuster(RiskPriceOwner owner) {
		this.owner = owner;
	}

	public void onPriceChanged(ConId conid, Double price) {
		owner.onPriceChanged(conid.getValue(), price.doubleValue());
	}
}
