/*
 * Basket price service for one contract that passes each price change to its owner as the
 * contract's integer id and the source value's amount.
 */
package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.ValueSource;
import com.ib.nia.service.BasketPriceService;

class RiskPriceSubscriber extends BasketPriceService
{
	final RiskPriceOwner owner;
	
	RiskPriceSubscriber(RiskPriceOwner owner, ConId contract)
	{
		super(contract);
		this.owner=owner;
	}
	
	@Override
	public void onBasketPriceChanged(ValueSource srcValue)
	{
		int conid=getContract().getValue();
		double bid=srcValue.amount();
		owner.onPriceChanged(conid, bid);
	}
}
