package trading.dependency;

import portfolio2.IaContext;

import jclient.ContractDetails;

import var.TheoreticalPriceSet;
import var.TpsListener;
import var.TpsManager;

public class TpsChainFactory 
  extends SubscriptionCache { 
  private static final String NAME = "TpsChn";
  
  /**
   * Holds one entry per contract in a chain and is cleared with this cache.
   */
  private final Contract chains = new Contract();
  
  /**
   * Publishes each price scan as the value of its contract's entry. The manager keeps a listener
   * only once per contract, so building a chain again adds no second one.
   */
  private final TpsListener publisher = tps -> chains.publishValue(new Integer(tps.getConId()), tps);
  
  public TpsChainFactory() {
    super();
  }
  
  public Contract getChains() {
    return chains;
  }
  
  @Override
  public void clear() {
    super.clear();
    chains.clear();
  }
  
  public TheoreticalPriceSet getChain(Integer conId) {
    return (TheoreticalPriceSet) chains.load(conId);
  }
  
  @Override
  protected String name() {
    return NAME;
  }
  
  protected DependencyNode buildTpsChn(Integer conId) {
    IaContext t = IaContext.getInstance();
    DependencyChain dpdChn = 
      new DependencyChain();
    ContractDetails ec = (ContractDetails) t.getDependencyN().load(conId);
    // Contract details must already be loaded. Otherwise an error is published and null is
    // returned, so requery records no subscription.
    if (ec == null) {
      publishError(conId, "Valid EC not ready");
      return null;
    }
    DependencyNode dpd;
    // Follows the getNext links and adds one entry per contract id, in link order.
    while (ec != null) {
      final Integer id = new Integer(ec.getConid());
      dpd = chains.entryFor(id);
      // the contract's price scan, when the server sends it, is the entry's value
      TpsManager.getInstance().addListener(id.intValue(), publisher);
      dpd.addStateListener(StateCache.getInstance());
      dpdChn.add(dpd);
      // move to next one
      ec = ec.getUnderlying();
    }
    dpdChn.addStateListener(StateCache.getInstance());
    return dpdChn;
  }

  @Override
  protected DependencyNode createSubscription(Object o) {
    return buildTpsChn((Integer)o);
  }

}
