package trading.dependency;

import java.util.Hashtable;
import java.util.Map;

import com.ib.jolt.ref.contract.ConId;

import portfolio2.IaContext;

/**
 * The settlement method of contracts by ConId, asked of the server one request a contract; the
 * reply also tells whether the contract settles physically.
 */
public class SettlementMethodCache extends ValueCache {
  private final Hashtable physical = new Hashtable();

  @Override
  protected void requery(Object o) {
    ConId contract = (ConId) o;
    IaContext.getInstance().getPc().requestSettlement(contract, new SettlementMethodCallback(this, contract));
  }

  @Override
  protected String name() {
    return "SettlementMethod";
  }

  static Map physicalFlags(SettlementMethodCache cache) {
    return cache.physical;
  }
}
