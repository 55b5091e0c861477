/*
 * On each event, calls clearRiskMetrics for the reference contract on the owner's model data, then
 * builds a ContractRisk with no underlying from the loaded contract details and stores it in two
 * owner maps, ref-contract risks and risk by contract. The risk is built only while
 * risk-by-contract has no entry for that contract.
 */
package app.jalvatra;

import portfolio2.IaContext;
import trading.dependency.ColumnDef;

import jclient.ContractDetails;

import jutils.Logger2;

class RefContractObserver implements ColumnDef {

  /** our owner */
  final DebugFlags owner;

  /** Create for the given owner. */
  RefContractObserver(DebugFlags owner)
  {
    this.owner = owner;
  }

  /** Handle the callback. */
  public void onEvent(Object source, Object keyFrom)
  {
    Integer contractID = new Integer(DebugFlags.refContractId.getValue());
    DebugFlags.getModelData(owner).clearRiskMetrics(DebugFlags.refContractId);
    // Create the ref contract's risk once.
    synchronized (this)
    {
      // The lookup and both puts run under this observer's lock, so two overlapping events through
      // this observer cannot both find the entry missing and each build a risk.
      if (DebugFlags.getRiskByContract(owner).get(DebugFlags.refContractId) == null) {
        ContractDetails ec = (ContractDetails) IaContext
            .getInstance().getDependencyN().load(contractID);
        ContractParameter c = ContractParameter.create(ec, null);
        RiskMeasure r = RiskMeasure.create(c.getAssetType(), null, c);
        ContractRisk refContractRisk = new ContractRisk(c, r, null);
        DebugFlags.getRefContractRisks(owner).put(DebugFlags.refContractId, refContractRisk);
        DebugFlags.getRiskByContract(owner).put(DebugFlags.refContractId, refContractRisk);
      }
    }
  }

  /** Error callback handler. */
  public void onError(Object source, String msg)
  {
    Logger2.error("Cannot get EC for JalvaTra ref contract " + DebugFlags.refContractId);
  }


}
