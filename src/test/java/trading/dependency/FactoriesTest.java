package trading.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.ib.jolt.ref.contract.ConId;

import ia.var.TradeMapping;
import jalvatra.api.ContractParameterDescriptors;
import portfolio2.IaContext;

/** The factories' replies and the nodes they build. */
public class FactoriesTest {

  /** A contract traded through another gets the primary chain of the traded one; one without a mapping is unavailable. */
  @Test
  public void primaryUnderlyingChainFollowsTheTradeMapping() {
    IaContext.getInstance().getTradeMappings().put(501, new TradeMapping(501, 502));
    PrimaryUndFactory factory = new PrimaryUndFactory();
    DependencyNode chain = factory.createSubscription(501);
    assertNotSame(DependencyConstants.UNAVAILABLE, chain);
    assertEquals("PrimaryDpdChn_501_502", chain.getName());
    assertSame(DependencyConstants.UNAVAILABLE, factory.createSubscription(503));
  }

  /** Reports a basket price to the factory's basket prices as the analytics engine's basket price service does. */
  public static void reportBasketPrice(TpsMarkPriceFactory factory, int conId, double price) {
    new PriceUpdater(TpsMarkPriceFactory.priceCacheOf(factory), new ConId(conId), conId).onBasketPriceChanged(() -> price);
  }

  /** The settlement answer of the contract asked for is published with its physical flag; one of another contract is not. */
  @Test
  public void settlementReplyOfAnotherContractIsDropped() {
    SettlementMethodCache cache = new SettlementMethodCache() {
      @Override protected void requery(Object o) { }
    };
    final Object[] told = new Object[1];
    ConId contract = new ConId(7);
    cache.subscribe(contract, new ColumnDef() {
      public void onEvent(Object source, Object payload) { told[0] = payload; }
      public void onError(Object source, String error) { }
    });
    SettlementMethodCallback callback = new SettlementMethodCallback(cache, contract);
    callback.onResponse("<settlement conid='8' method='CASH'/>", null);
    assertEquals(null, told[0]);
    assertFalse(SettlementMethodCache.physicalFlags(cache).containsKey(contract));
    callback.onResponse("<settlement conid='7' method='CASH'/>", null);
    assertEquals(ContractParameterDescriptors.SettlementMethod.CASH, told[0]);
    assertEquals(Boolean.FALSE, SettlementMethodCache.physicalFlags(cache).get(contract));
  }
}
