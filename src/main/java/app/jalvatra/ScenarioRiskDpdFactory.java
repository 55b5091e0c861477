/*
 * Subscription cache keyed by contract id. For each contract it builds a dependency on the
 * contract's details, the session's metric and scenario requests, and the metrics-store entries of
 * its whole underlying chain. When a value is published, it derives per-scenario PNL and exposure
 * for every contract in that chain, from the ultimate underlying back to the contract itself. It
 * then publishes through the base cache and reports each newly filled contract to the risk model.
 * Removing an entry also drops the contract from the session's metrics store.
 */
package app.jalvatra;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import jclient.ContractDetails;

import jutils.Logger2;

import portfolio2.IaContext;

import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskMeasureDescriptors;
import jalvatra.api.RiskPositionDescriptors;
import jalvatra.api.ScenarioRiskMeasureDescriptors;

import riskrtp.RiskMeasureImpl;

import com.ib.jolt.ref.contract.ConId;

import trading.dependency.CompositeDependency;
import trading.dependency.Dependency;
import trading.dependency.DependencyGroup;
import trading.dependency.DependencyNode;
import trading.dependency.TestFlags;
import trading.dependency.StateCache;
import trading.dependency.SubscriptionCache;

public class ScenarioRiskDpdFactory extends SubscriptionCache {

  /**
   * Contracts already passed to the risk model's updateForContract. It is a synchronized wrapper,
   * so each contains and add locks the set, and this class only ever adds to it.
   */
  private Set notifiedContracts = Collections.synchronizedSet(new HashSet());
  
  /**
   * Whether the contract has already been reported to the risk model.
   */
  public boolean isNotified(ConId con) {
    return notifiedContracts.contains(con);
  }
  
  @Override
  protected String name() {
    return "ScenarioRiskDpd";
  }

  protected Dependency buildDependency(ConId con) {
    final boolean DEBUG = PortfolioManager.DEBUG;
    // derivatives chain
    Integer conId = new Integer(con.getValue());
    CompositeDependency dpd = new CompositeDependency("DpdChnSnr" + con);
    dpd.add(IaContext.getInstance().getDependencyN().entryFor(conId));
    dpd.add(PortfolioManager.getRiskModel().getSession().getMetricsRequests());
    dpd.add(PortfolioManager.getRiskModel().getSession().getScenarioRequests());
    dpd.addStateListener(StateCache.getInstance());

    DependencyGroup riskMetricUndChain = new DependencyGroup("DpdGrpRsm " + con);
    riskMetricUndChain.addStateListener(StateCache.getInstance());
    ContractDetails ec = (ContractDetails)IaContext.getInstance().getDependencyN().load(conId);
    // dependencyN chain
    if (!DEBUG && ec==null) {
      // Outside DEBUG, missing contract details end the build: an error is published for the
      // contract and null is returned as its dependency.
      publishError(con, "EC not READY");
      return null;
    }
    // Adds one metrics-store entry for this contract and one for each underlying down to the last.
    // With DEBUG set, the method returns after the first, before the group is attached.
    while (ec != null) {
      riskMetricUndChain.add(PortfolioManager.getRiskModel().getSession().getMetricsStore().entryFor(new ConId(ec.getConid())));
      ec = ec.getUnderlying();
      if (DEBUG) return dpd;
    }
    dpd.add(riskMetricUndChain);
    return dpd;
  }

  /**
   * Needs the contract's details already loaded, because ec is dereferenced at once. Returns true
   * only if the final base-class publish for the contract succeeds.
   */
  public boolean updateRiskMetrics(ConId con, DependencyNode data) {
    final boolean DEBUG = PortfolioManager.DEBUG;
    boolean published = false;
    Integer conId = new Integer(con.getValue());
    RiskMetricsFactory rmf = PortfolioManager.getRiskModel().getSession().getMetricsStore();
    ContractDetails ec = (ContractDetails)IaContext.getInstance().getDependencyN().load(conId);
    ContractDetails prev = ec.getUnderlying();
    // The contract sits at the bottom of the stack and the ultimate underlying on top. For option,
    // future, index, the stack pushes option, future, index, so index pops first and option last.
    Stack undChain = new Stack();
    undChain.push(ec);
    ContractDetails ultimateUnderlying = ec;
    // After the walk, outside DEBUG, ec and ultimateUnderlying both hold the last contract in the
    // chain.
    while (prev != null) {
      ec = prev;
      undChain.push(ec);
      prev = ec.getUnderlying();
      if (DEBUG) {
        ultimateUnderlying = prev;
        break;
      }
      ultimateUnderlying = ec;
    }

    // rm holds the ultimate underlying's measures. Its scenario ids drive every loop below, and
    // its prices feed every contract's exposure.
    ScenarioRiskMeasures rm = rmf.getRiskMetrics(new ConId(ec.getConid()));
    int[] scenarioIDs = rm.getAllScenarioIDs();
    // without a delta the ultimate underlying's price is its exposure, with delta 1
    for (int i = 0; i<scenarioIDs.length; i++) {
      RiskMeasureImpl scenarioResult = (RiskMeasureImpl) rm.getRiskMetrics(scenarioIDs[i]);
      if (DEBUG) break;
      FormattedDouble price;
      if (i == 0) {
        // A delta already present on the first scenario ends this loop, leaving every scenario
        // unchanged.
        if (scenarioResult.getExtendedAttribute(RiskMeasureDescriptors.DELTA) != null) break;
        price = (FormattedDouble) scenarioResult.getExtendedAttribute(ScenarioRiskMeasureDescriptors.PRICE);
      } else {
        price = (FormattedDouble) scenarioResult.getExtendedAttribute(ScenarioRiskMeasureDescriptors.PRICE);
      }
      // The ultimate underlying's exposure equals its scenario price and its delta becomes 1; a
      // price of 100 gives an exposure of 100.
      scenarioResult.setExtAttrByEAD(RiskMeasureDescriptors.EXPOSURE, price.getValue());
      scenarioResult.setExtAttrByEAD(RiskMeasureDescriptors.DELTA, new Double(1));
    }
    // walk the chain back from the ultimate underlying to the contract itself
    while (!undChain.empty()) {
      ContractDetails cntr = (ContractDetails)undChain.pop(); 
      ConId conIdx = new ConId(cntr.getConid());
      try {
        ScenarioRiskMeasures rx = rmf.getRiskMetrics(conIdx);
        boolean pricePresent = false;
        // Base price is this contract's PRICE in the session's base scenario; every scenario's PNL
        // is measured from it.
        double basePrice = ((FormattedDouble) ((RiskMeasureImpl) rx.getRiskMetrics(PortfolioManager.getRiskModel().getSession().getBaseScenarioId()))
            .getExtendedAttribute(ScenarioRiskMeasureDescriptors.PRICE)).getValue();
        if (DEBUG) return false;
        for (int i = 0; i<scenarioIDs.length; i++) {
          RiskMeasureImpl scenarioResult = (RiskMeasureImpl) rx.getRiskMetrics(scenarioIDs[i]);
          FormattedDouble price;
          if (i == 0) {
            // A PNL on the first scenario marks the contract as already filled: its scenarios are
            // left alone and the risk model is not notified again.
            if (scenarioResult.getExtendedAttribute(RiskPositionDescriptors.PNL) != null) {
              pricePresent = true;
              break;
            } 
            price = (FormattedDouble) scenarioResult.getExtendedAttribute(ScenarioRiskMeasureDescriptors.PRICE);
          } else {
            price = (FormattedDouble) scenarioResult.getExtendedAttribute(ScenarioRiskMeasureDescriptors.PRICE);
          }
          // PNL is scenario price minus base price, so 12 against a base of 10 gives 2. A missing
          // price is logged and PNL left unset, but exposure is still attempted.
          if (price == null) {
            Logger2.warn(conIdx+": No price set for  risk scenario"+scenarioIDs[i]);
          } else {
            scenarioResult.setExtAttrByEAD(
                RiskPositionDescriptors.PNL, 
                new BigDecimal(price.getValue().doubleValue() - basePrice));
          }
          // x is the ultimate underlying's measure for the same scenario; its price, not this
          // contract's, drives exposure.
          RiskMeasureImpl x = (RiskMeasureImpl) rm.getRiskMetrics(scenarioIDs[i]);
          Double delta = (Double)scenarioResult.getExtendedAttribute(RiskMeasureDescriptors.DELTA);
          // Only the ultimate underlying may lack a delta. Any other contract without one gets no
          // exposure for that scenario.
          if (delta == null && ultimateUnderlying!=cntr) {
            Logger2.warn(cntr.getConid()+": Not ultimate underlying, but Delta is null for scenario "+scenarioIDs[i]);
            continue;
          }
          price = (FormattedDouble) x.getExtendedAttribute(ScenarioRiskMeasureDescriptors.PRICE);
          if (price == null) {
            Logger2.warn(cntr.getConid() + ": Price is null for scenario "+scenarioIDs[i]);
            continue;
          }
          // Exposure is the underlying's price times this contract's delta, or the plain price
          // when there is no delta: an underlying at 100 with delta 0.5 gives 50.
          double px = 0;
          if (delta == null)
            px = price.getValue().doubleValue();
          else
            px = price.getValue().doubleValue() * delta.doubleValue();
          scenarioResult.setExtAttrByEAD(RiskMeasureDescriptors.EXPOSURE, new Double(px));

          // Passes the loop index i, not the scenario id.
          PortfolioManager.getRiskModel().getSession().logMeasures(scenarioResult, i);
        }
        // Publishes only once the contract itself, popped last, has its PNL and exposure set.
        if (undChain.empty()) published = super.publishValue(con, data);
        // Each contract not already filled is recorded and reported to the risk model, underlyings
        // before the contract itself.
        if (!pricePresent) {
          Logger2.info("ScenarioRiskDpdFactory notify " + conIdx);
          notifiedContracts.add(conIdx);
          PortfolioManager.getRiskModel().updateForContract(conIdx);
        }
      } catch (Exception ex) {
        // The failure is logged for this contract alone and the walk goes on. If the contract
        // itself fails, published stays false.
        Logger2.error(conIdx + ": Cannot set PNL or Exposure", ex);
      }
      if (DEBUG) break;
    }
    return published;
  }

  /**
   * Drops the contract's metrics from the session store first, then removes the cache entry
   * through the base class.
   */
  public TestFlags refresh(ConId id) {
    PortfolioManager.getRiskModel().getSession().getMetricsStore().removeContract(id);
    return super.removeEntry(id);
  }

  /**
   * Base cache hook; it returns null when contract details are missing.
   */
  @Override
  protected Dependency createSubscription(final Object object) {
    return buildDependency((ConId)object);
  }

  /**
   * updateRiskMetrics and refresh reach the base class through super. Calling publishValue or
   * removeEntry unqualified there would loop back into these overrides.
   */
  @Override
  public boolean publishValue(final Object con, final Object data) {
    return updateRiskMetrics((ConId)con, (DependencyNode)data);
  }

  @Override
  public TestFlags removeEntry(final Object object) {
    return refresh((ConId)object);
  }
}
