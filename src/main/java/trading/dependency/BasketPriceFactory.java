package trading.dependency;

import java.util.Hashtable;
import java.util.Map;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.service.ServiceContextHolder;

/**
 * The prices of baskets by conid, as the analytics engine's basket price service reports them: a
 * key is asked for by subscribing a PriceUpdater, and each price it reports is published.
 */
public class BasketPriceFactory extends ValueCache {
  private final Hashtable prices = new Hashtable();

  @Override
  protected void requery(Object o) {
    Integer conId = (Integer) o;
    ServiceContextHolder.getService().createService(new PriceUpdater(this, new ConId(conId.intValue()), conId));
  }

  @Override
  protected String name() {
    return "BasketPrice";
  }

  /** The basket's last reported price, null before the first. */
  public Double getPrice(Integer conId) {
    return (Double) prices.get(conId);
  }

  static Map pricesOf(BasketPriceFactory factory) {
    return factory.prices;
  }

  static void publishPrice(BasketPriceFactory factory, Integer conId, double price) {
    factory.publishValue(conId, new Double(price));
  }
}
