/*
 * A named portfolio belonging to one account: it holds risk positions keyed by ConId plus a set of
 * extended attributes carrying prices, confidences and VaR results. Each public setter stores its
 * value through setExtAttrByEAD and records the descriptor in appliedAttributes. That set then
 * drives toString, copy and getAttributeSet. The setters that take an ExpiryDate store a flat
 * per-contract attribute when the date is null. Otherwise they merge into nested ConId to expiry
 * maps that the private getters create on first use.
 */
package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;

import com.ib.jolt.ref.time.ExpiryDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import calvarel.ia.TheoreticalPriceSetIf;

import jalvatra.api.AccountITF;
import jalvatra.api.ContractParameterITF;
import jalvatra.api.EADSeqSet;
import jalvatra.api.ExtendedAttributeDescriptor;
import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskPortfolioDescriptors;
import jalvatra.api.RiskPortfolioITF;
import jalvatra.api.RiskPositionITF;
import jalvatra.refimpl.ExtAttrSeqMapImplBase;

public class RiskPortfolio extends ExtAttrSeqMapImplBase implements RiskPortfolioITF {

   /**
    * copy() always builds the new instance with this set, whatever set the source was constructed
    * with.
    */
   public static final EADSeqSet defaultEadSet =
      new EADSeqSet(RiskPortfolioDescriptors.DEFAULT_RISK_PF_EAD);

   /**
    * attributes are added to this Set when they are set
    */
   private Set appliedAttributes;

   /**
    * map<ConId, RiskPositionITF>
    */
   private Map riskPositions;

   /**
    * the human readable name
    */
   private String portfolioName;

   /**
    * the account which owns this portfolio
    */
   private AccountITF parentAccount;


   public String getPortfolioName() {
      return portfolioName;
   }

   public int getNumRiskPositions() {
      return riskPositions.size();
   }

   /**
    * The list is new on each call, so changing it leaves the portfolio's map untouched; the
    * position objects themselves are shared.
    */
   public List getAllRiskPositions() {
      return new ArrayList(riskPositions.values());
   }

   /**
    * Returns null when no position has been added under this ConId.
    */
   public RiskPositionITF getRiskPosition(ConId conid) {
      return (RiskPositionITF)riskPositions.get(conid);
   }

   /**
    *
    * @param eadSet
    * @param portfolioName : the human readable name
    * @param parentAccount : the account which owns this portfolio
    */
   public RiskPortfolio(EADSeqSet eadSet, String portfolioName, AccountITF parentAccount) {
      super(eadSet);
      // Each single map call goes through the synchronized wrapper.
      riskPositions = Collections.synchronizedMap(new HashMap());
      // Holds the descriptors written by the recording setters; clearCachedValues does not remove
      // entries from it.
      appliedAttributes = new HashSet();
      this.portfolioName = portfolioName;
      this.parentAccount = parentAccount;
   }

   public void addRiskPosition(RiskPositionITF riskPosition) {
      // the map is keyed by the ConId held in the contract parameter
      ContractParameterITF contractParameter =
         riskPosition.getContractRisk().getContractParameter();
      // A later position whose contract has an equal ConId replaces the earlier one, so
      // getNumRiskPositions counts distinct contracts.
      riskPositions.put(contractParameter.getContractId(), riskPosition);
   }

   public void setPortfolioName(String portfolioName) {
      this.portfolioName = portfolioName;
   }

   public AccountITF getParentAccount() {
      return parentAccount;
   }

   public void clearCachedValues() {
      // Only the values are nulled. toString skips null values, and the lazy getters below create
      // fresh empty maps the next time a by-expiry setter runs.
      setExtAttrByEAD(RiskPortfolioDescriptors.CONFIDENCES, null);
      setExtAttrByEAD(RiskPortfolioDescriptors.PORTFOLIO_TPS, null);
      setExtAttrByEAD(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS_PRICES, null);
      setExtAttrByEAD(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS, null);
      setExtAttrByEAD(RiskPortfolioDescriptors.PORTFOLIO_TPS_BY_EXPIRY, null);
      setExtAttrByEAD(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS_BY_EXPIRY, null);
      setExtAttrByEAD(RiskPortfolioDescriptors.SUB_PORTFOLIO_VAR_BY_EXPIRY, null);
   }

   public void setAppliedExpirySlicer(List slicers) {
      setExtAttrByEAD(RiskPortfolioDescriptors.APPLIED_EXPIRY_SLICER, slicers);
      appliedAttributes.add(RiskPortfolioDescriptors.APPLIED_EXPIRY_SLICER);
   }

   public void setConfidencesAndPrices(ExpiryDate e, ConId conid, Double[] conf,
                                       FormattedDouble mark, TheoreticalPriceSetIf tps) {
      // CONFIDENCES and SUB_PORTFOLIO_TPS_PRICES are replaced with single-entry maps, so entries
      // for other contracts from earlier calls are no longer reachable through them.
      Map confidences = new HashMap();
      Map prices = new HashMap();
      confidences.put(conid, conf);
      prices.put(conid, mark);
      setExtAttrByEAD(RiskPortfolioDescriptors.CONFIDENCES, confidences);
      setExtAttrByEAD(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS_PRICES, prices);

      appliedAttributes.add(RiskPortfolioDescriptors.CONFIDENCES);
      appliedAttributes.add(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS_PRICES);

      // With no expiry, SUB_PORTFOLIO_TPS is replaced by a one-contract map. With an expiry, the
      // price set is merged instead, keeping other contracts and expiries. For example, calls for
      // conA with e1 and then e2 leave conA mapped to {e1, e2}.
      if (e == null) {
         Map contractTps = new HashMap();
         contractTps.put(conid, tps);
         setExtAttrByEAD(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS, contractTps);
         appliedAttributes.add(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS);
         return;
      }

      Map tpsOfContract = getSubPortfolioTpsByExpiry();
      // The inner map for a contract is created on its first expiry.
      Map subContractTpsByExpiry = (Map)tpsOfContract.get(conid);
      if (subContractTpsByExpiry == null) {
         subContractTpsByExpiry = new HashMap();
         tpsOfContract.put(conid, subContractTpsByExpiry);
      }
      subContractTpsByExpiry.put(e, tps);
      appliedAttributes.add(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS_BY_EXPIRY);
   }

   /**
    * The caller's map objects are handed over directly: prices is stored under CONFIDENCES and
    * sub_portfolio_tps_by_expiry under SUB_PORTFOLIO_TPS_PRICES.
    */
   public void setPricesByContract(ExpiryDate e, Map prices, Map tps, Map sub_portfolio_tps_by_expiry) {
      setExtAttrByEAD(RiskPortfolioDescriptors.CONFIDENCES, prices);
      setExtAttrByEAD(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS_PRICES, sub_portfolio_tps_by_expiry);
      appliedAttributes.add(RiskPortfolioDescriptors.CONFIDENCES);
      appliedAttributes.add(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS_PRICES);

      if (e == null) {
         setExtAttrByEAD(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS, tps);
         appliedAttributes.add(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS);
         return;
      }

      // Each ConId in tps gets an entry for e in its inner map, and an existing entry for the same
      // expiry is overwritten. tps must be non-null on this path.
      Map tpsByExpiry = getSubPortfolioTpsByExpiry();
      Iterator it = tps.entrySet().iterator();
      while(it.hasNext()) {
         Map.Entry me = (Map.Entry)it.next();
         ConId conid = (ConId)me.getKey();
         TheoreticalPriceSetIf tps1 = (TheoreticalPriceSetIf)me.getValue();
         Map tmp = (Map)tpsByExpiry.get(conid);
         if (tmp == null) {
            tmp = new HashMap();
            tpsByExpiry.put(conid, tmp);
         }
         tmp.put(e, tps1);
      }
      appliedAttributes.add(RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS_BY_EXPIRY);
   }

   /**
    * As in setConfidencesAndPrices, CONFIDENCES becomes a single-entry map for this contract.
    */
   public void setTheoreticalPrice(ExpiryDate e, ConId conid, Double[] conf, TheoreticalPriceSetIf newPrices) {
      Map confidences = new HashMap();
      confidences.put(conid, conf);
      setExtAttrByEAD(RiskPortfolioDescriptors.CONFIDENCES, confidences);
      appliedAttributes.add(RiskPortfolioDescriptors.CONFIDENCES);

      boolean equal = true;
      // conid must be non-null. Before any BASE_CONID is stored, equals(null) yields false, so the
      // first call takes the path that records conid as the base.
      if (!conid.equals((ConId)getExtendedAttribute(RiskPortfolioDescriptors.BASE_CONID))) {
         equal = false;
      }

      // Same base contract: only the prices change and BASE_CONID stays as it is.
      if (equal) {
         if (e == null) {
            setExtAttrByEAD(RiskPortfolioDescriptors.PORTFOLIO_TPS, newPrices);
            appliedAttributes.add(RiskPortfolioDescriptors.PORTFOLIO_TPS);
            return;
         }
         getPortfolioTpsByExpiry().put(e, newPrices);
         appliedAttributes.add(RiskPortfolioDescriptors.PORTFOLIO_TPS_BY_EXPIRY);
         return;
      }

      // A different contract becomes the new base. Existing by-expiry entries stay in place, and
      // only the expiry passed here is overwritten.
      appliedAttributes.add(RiskPortfolioDescriptors.BASE_CONID);
      setExtAttrByEAD(RiskPortfolioDescriptors.BASE_CONID, conid);

      if (e == null) {
         setExtAttrByEAD(RiskPortfolioDescriptors.PORTFOLIO_TPS, newPrices);
         appliedAttributes.add(RiskPortfolioDescriptors.PORTFOLIO_TPS);
         return;
      }
      getPortfolioTpsByExpiry().put(e, newPrices);
      appliedAttributes.add(RiskPortfolioDescriptors.PORTFOLIO_TPS_BY_EXPIRY);
   }

   /**
    * Follows the same null-expiry rule as the price setters: replace SUB_PORTFOLIO_VAR outright,
    * or merge each contract's VaR into its expiry map.
    */
   public void setVarByExpiry(ExpiryDate e, Map var_by_contract) {  
      if (e == null) {
         setExtAttrByEAD(RiskPortfolioDescriptors.SUB_PORTFOLIO_VAR, var_by_contract);
         appliedAttributes.add(RiskPortfolioDescriptors.SUB_PORTFOLIO_VAR);
         return;
      }
      Map varByContractByExpiry = getSubPortfolioVarByExpiry();
      Iterator it = var_by_contract.entrySet().iterator();
      while(it.hasNext()) {
         Map.Entry me = (Map.Entry)it.next();
         ConId conid = (ConId)me.getKey();
         Double varByContract = (Double)me.getValue();
         // A contract seen for the first time gets a new inner map keyed by ExpiryDate.
         Map temp = (Map)varByContractByExpiry.get(conid);
         if (temp == null) {
            temp = new HashMap();
            varByContractByExpiry.put(conid, temp);
         }
         temp.put(e, varByContract);
      }
      appliedAttributes.add(RiskPortfolioDescriptors.SUB_PORTFOLIO_VAR_BY_EXPIRY);
   }

   public void setPortfolioSize(Integer portfolioSize) {
      setExtAttrByEAD(RiskPortfolioDescriptors.PORTFOLIO_SIZE, portfolioSize);
      appliedAttributes.add(RiskPortfolioDescriptors.PORTFOLIO_SIZE);
   }

   
   public void setVarSummary(List varSummary) {
      setExtAttrByEAD(RiskPortfolioDescriptors.VAR_SUMMARY, varSummary);
      appliedAttributes.add(RiskPortfolioDescriptors.VAR_SUMMARY);
   }

   public void setCashByCashCode(Map cashByCashcode) {  
      setExtAttrByEAD(RiskPortfolioDescriptors.PORTFOLIO_CASH_BY_CASHCODE, cashByCashcode);
      appliedAttributes.add(RiskPortfolioDescriptors.PORTFOLIO_CASH_BY_CASHCODE);
   }
   
   /**
    * represent readable state of object
    *
    * @return descriptive string
    */
   @Override
   public String toString() {
      // Output is the name, then one line per applied attribute with a non-null value. Attributes
      // follow HashSet order, and the descriptor name is joined to the value with no separator.
      StringBuilder str = new StringBuilder();
      str.append(getPortfolioName()).append(":\n");

      Iterator it = appliedAttributes.iterator();
      while (it.hasNext()) {
         ExtendedAttributeDescriptor ead = (ExtendedAttributeDescriptor)it.next();
         Object element = getExtendedAttribute(ead);
         if (element != null) {
            str.append(ead.getName()).append(element).append("\n");
         }
      }
      return str.toString();
   }

   /**
    * note underlying riskPositions Collection is shared, so all changes propagate!
    * @return shallow copy with key Extended data copied
    */
   public RiskPortfolio copy() {
      // The copy starts from defaultEadSet rather than this instance's descriptor set.
      RiskPortfolio copy = new RiskPortfolio(defaultEadSet, portfolioName, parentAccount);
      // Both objects use the same position map, so adding a position through either one shows in
      // the other.
      copy.riskPositions = this.riskPositions;
      // A separate set, so later setter calls on one object do not change the other's applied
      // list.
      copy.appliedAttributes = new HashSet(this.appliedAttributes);

      // Only recorded attributes are carried over. Each value object is passed as it is to the
      // copy's setExtAttrByEAD.
      Iterator it = this.appliedAttributes.iterator();
      while(it.hasNext()) {
         ExtendedAttributeDescriptor ead = (ExtendedAttributeDescriptor)it.next();
         Object attr = this.getExtendedAttribute(ead);
         copy.setExtAttrByEAD(ead, attr);
      }
      return copy;
   }

   public EADSeqSet getAttributeSet() {
      // The returned set lists only the recorded descriptors, in the set's iteration order.
      return new EADSeqSet((ExtendedAttributeDescriptor[])appliedAttributes.toArray(
         new ExtendedAttributeDescriptor[appliedAttributes.size()]));
   }

   public void clearAppliedAttributes() {
      // Stored values stay in place, but toString, copy and getAttributeSet no longer see them
      // until a setter records them again.
      appliedAttributes.clear();
   }

    /**
     * Creates and stores an empty map on first use. The callers then add to the returned map in
     * place without setting it again.
     */
    private Map getSubPortfolioTpsByExpiry() {
      ExtendedAttributeDescriptor ead = RiskPortfolioDescriptors.SUB_PORTFOLIO_TPS_BY_EXPIRY;
      Map tpsOfContract = (Map)getExtendedAttribute(ead);
      if (tpsOfContract == null) {
         tpsOfContract = new HashMap();
         setExtAttrByEAD(ead, tpsOfContract);
      }
      return tpsOfContract;
   }

   private Map getPortfolioTpsByExpiry() {
      ExtendedAttributeDescriptor ead = RiskPortfolioDescriptors.PORTFOLIO_TPS_BY_EXPIRY;
      Map tpsByExpiry = (Map)getExtendedAttribute(ead);
      if (tpsByExpiry == null) {
         tpsByExpiry = new HashMap();
         setExtAttrByEAD(ead, tpsByExpiry);
      }
      return tpsByExpiry;
   }

   private Map getSubPortfolioVarByExpiry() {
      ExtendedAttributeDescriptor ead = RiskPortfolioDescriptors.SUB_PORTFOLIO_VAR_BY_EXPIRY;
      Map varByContractByExpiry = (Map)getExtendedAttribute(ead);
      if (varByContractByExpiry == null) {
         varByContractByExpiry = new HashMap();
         setExtAttrByEAD(ead, varByContractByExpiry);
      }
      return varByContractByExpiry;
   }
}
