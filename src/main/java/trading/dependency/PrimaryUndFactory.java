/*
 * Builds, for a listed contract id, a dependency chain on the contract it trades as, found in the
 * context's trade mappings. The chain needs that contract's dependency entry and covariance entry,
 * then a group holding a mark-price-and-price-set chain beside a three-second delay, and
 * StateCache logs its state changes.
 */
package trading.dependency;

import portfolio2.IaContext;
import ia.var.TradeMapping;

public class PrimaryUndFactory extends SubscriptionCache {
  private static final String NAME = "PrimaryUnd";
  
  @Override
  protected String name() {
    return NAME;
  }
  
  protected DependencyNode buildPrimaryDpd(Integer conId) {
    IaContext t = IaContext.getInstance();
    if (!t.getTradeMappings().containsKey(conId)) {
      // Without a trade mapping, which ListExResponseHandler stores only for a positive trade id,
      // no chain is built and the shared unavailable node is returned.
      return DependencyConstants.UNAVAILABLE;
    }
    TradeMapping core = t.getTradeMappings().get(conId);
    Integer dpdId = new Integer(core.getTradeConid());


    DependencyChain prim = new DependencyChain(
      "PrimaryDpdChn_" + conId + "_" + dpdId);
    prim.add(t.getDependencyN().entryFor(dpdId));
    prim.add(t.getCovarianceFactory().entryFor(dpdId));

    // TPS core
    DependencyChain tpsDpdChn1 = new DependencyChain(
        "PrimaryDpdTpsChn1" + conId + "_" + dpdId);
    DependencyChain tpsDpdChn2 = new DependencyChain(
        "PrimaryDpdTpsChn2" + conId + "_" + dpdId);

    DependencyGroup tpsDpd = new DependencyGroup(
        "PrimaryDpdTps" + conId + "_" + dpdId);
    tpsDpd.add(tpsDpdChn1);
    tpsDpd.add(tpsDpdChn2);
    prim.add(tpsDpd);

    tpsDpdChn1.add(t.getMarkPriceFactory().entryFor(dpdId));
    tpsDpdChn1.add(t.getTpsChainFactory().entryFor(dpdId));

    DelayDependency threeSecondTimer = new DelayDependency(3000);
    tpsDpdChn2.add(threeSecondTimer);


    prim.addStateListener(StateCache.getInstance());
    return prim;
  }

  @Override
  protected DependencyNode createSubscription(Object o) {
    return buildPrimaryDpd((Integer)o);
  }
}
