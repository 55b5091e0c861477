/*
 * Records each basket price change under the owner's contract id, then has the owner publish the
 * new amount.
 */
package trading.dependency;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.ValueSource;
import com.ib.nia.service.BasketPriceService;

/** A simple signal which updates a hashtable of prices */
class PriceUpdater extends BasketPriceService {
  final BasketPriceFactory owner;
  final Integer conId;
  
  PriceUpdater(BasketPriceFactory _owner, ConId basketId, Integer _conId) {
    super (basketId);
    this.owner = _owner;
    this.conId = _conId;
  }

  @Override
  public void onBasketPriceChanged(ValueSource change) {
    double val = change.amount();
    // The table is written before publishing, so the stored price is already current when the
    // publish runs.
    BasketPriceFactory.pricesOf(owner).put(conId, new Double(val));
    BasketPriceFactory.publishPrice(owner,conId,val);
  }

}
