/*
 * Supplies mark prices: basket contracts read the basket price cache, other contracts read their
 * market data mark, and when neither gives a price the theoretical price set's base price is used.
 * The dependency built per contract groups the basket price entry with the contract's price-set
 * chain entry.
 */
package trading.dependency;

import portfolio2.IaContext;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.MarketData;

import jutils.Logger2;

import var.TheoreticalPriceSet;
import var.TpsManager;

/** Provides mark price for a contract */
public class TpsMarkPriceFactory extends SubscriptionCache {
  private final BasketPriceFactory priceCache = new BasketPriceFactory();
  
  @Override
  protected String name() {
    return "marktpsPrc";
  }
  
  protected DependencyNode buildMarkPrice(Integer conId) {
    DependencyGroup group = new MarkPriceDependency(
        this,conId); 
    DependencyNode agg = priceCache.entryFor(conId);
    group.add(agg);
    agg.addStateListener(StateCache.getInstance());
    DependencyNode dpd = 
      IaContext.getInstance().getTpsChainFactory()
        .entryFor(conId);
    group.add(dpd);
    return group;
  }

  public Double getMarkPrice(Integer conId) {
    if (conId == null) {
      Logger2.log("TPSMarkPriceFactory Query: conid is null");
      return null;
    }
    ContractDetails ec = ClientSession.getInstance().getContractManager().getContract(conId.intValue());
    // MAX_VALUE marks a missing price; it stays so when the contract is unknown, has no market
    // data, or reports that value as its mark.
    double val = Double.MAX_VALUE;

    // if basket then we should get from agg
    if (ec != null && ec.isBag()) {
      return priceCache.getPrice(conId);
    }
    else if (ec != null) {
      MarketData dtl = ec.getMarketData();
      if (dtl != null) {
        dtl = ec.getMarketData();
        val = dtl.getMarkPrice();
      }
    }
    Double ret = new Double(val);
    if (val == Double.MAX_VALUE) {
      // The fallback gives null when the manager has no price set for the contract.
      ret = fallbackPrice(conId);
    }
    return ret;
  }  
  
  public double getPriceOrMax(int conId) {
    final Double price = getMarkPrice(new Integer(conId));
    // Callers wanting a primitive get MAX_VALUE for no price, the same marker getMarkPrice uses
    // internally.
    return price == null
      ? Double.MAX_VALUE
      : price.doubleValue();
  }
  
  private Double fallbackPrice(Integer conId) {
    TpsManager manager = TpsManager.getInstance();
    TheoreticalPriceSet tps = 
      manager.getTps(conId.intValue());
    return tps == null
      ? null
      : new Double(tps.getBasePrice());
  }

  @Override
  protected DependencyNode createSubscription(Object o) {
    return buildMarkPrice((Integer) o);
  }
  
  static BasketPriceFactory priceCacheOf(TpsMarkPriceFactory factory) {
    return factory.priceCache;
  }
  
}
