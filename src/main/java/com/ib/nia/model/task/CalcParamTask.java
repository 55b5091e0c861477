/*
 * Builds the calculation parameters (time to expiry, rate, dividends and expiry date) for one
 * option contract and sends them to the services attached to the task. buildParams finds the
 * contract in the reference store and its right node in the model organizer. It then fills a
 * CalcParams from the node's underlying, pricing chain and expiry node. execute and serve both
 * send the same parameters to all services. attach and detach subscribe or unsubscribe each
 * service to the contract in the reference store.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractInfo;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.BondYield;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.CalcParamMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.CalcParams;
import com.ib.nia.model.organizer.ExpiryNode;
import com.ib.nia.model.organizer.OptionChain;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.model.organizer.Underlying;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.Service;

public class CalcParamTask extends ServiceTask
{
	private ConId contract;
	
	public CalcParamTask(ConId contract)
	{
		this.contract = contract;
		this.setPacing(10000);
	}

	/**
	 * Sends the calculation parameters of the contract to all services of this task.
	 */
	@Override
	protected boolean execute()
	{
		CalcParams param = buildParams(contract);
		
		CalcParamMessage msg = new CalcParamMessage(getTimestamp(), this, getServices(), param);
		OutputQueue.getInstance().enqueue(msg);
		return true;
	}
	
	@Override
	public void serve(Service s)
	{
		// The given service is ignored: execute sends to every attached service, so serving one
		// service sends the parameters again to all of them.
		execute();
	}
	
	@Override
	protected boolean isContinuous()
	{
		return true;
	}
	
	/**
	 * Build a <code>CalcParams</code> object for given contract
	 * @param contract option contract
	 * @return parameters, empty if the contract is not known yet
	 */
	public static CalcParams buildParams(ConId contract) {
		CalcParams param = new CalcParams();
        ModelRegistry registry = ModelRegistry.getInstance();
        RefDataStore rm = registry.getRefStore();
        ContractInfo optRight = rm.findContract(contract);
        // An unknown contract, like a missing right node below, gives an empty CalcParams rather
        // than null, so execute still enqueues a message.
        if (optRight == null) {
        	return param;
        }
		
		OptionRightNode rightNode = registry.getOrganizer().getOptionState((Contract) optRight);
		if (rightNode == null) {
			return param;
		}
		Underlying underlying = rightNode.getRoot();
		DividendSchedule dividends = underlying.getDividendSchedule();
		
		Contract.AssetType undAsset = underlying.getContract().getAssetType();
		Double computedDiv = null;
		// Only STK and IND underlyings get a computed dividend yield; for any other asset type
		// calcDiv stays null and setComputedDividend is skipped.
		if ( undAsset.equals(Contract.AssetType.STK)) {
			computedDiv = underlying.getDividendYield();
		} else if ( undAsset.equals(Contract.AssetType.IND)) {
			computedDiv = underlying.getDividendYield();
		}
		Double calcDiv = computedDiv;

		
		OptionChain chain = rightNode.getPricingModel();
		BondYield discountCurve = rm.getInterestRateType( rightNode.getInterest());
		boolean isFop = OptionContract.OptStyle.FOP.equals( chain.getOptStyle());
		
		// FOP does not need dividend
		ExpiryNode expNode = rightNode.getUnderlying();
		// Replacing the schedule with EMPTY also makes the dividends check below pass for FOP
		// options even when the underlying has no schedule.
		if ( isFop) dividends = DividendSchedule.EMPTY;

		
		// build the chain's models when discount rates and dividends are known
		if ( discountCurve != null && dividends != null) {
			// Rate, time to expiry and computed dividend are set only when both the discount curve
			// and dividends exist. Otherwise the parameters carry just dividends and the expiry
			// date.
			chain.applyCurves( discountCurve, dividends);
			
			double catedInterest = expNode.getInterest();
			param.setTimeToExpiry( expNode.timeToExpiry());
			param.setRate(catedInterest);
			
			if ( calcDiv != null) param.setComputedDividend( calcDiv);
		}
		
		
		// For a non-FOP option whose underlying has no schedule, dividends is still null at this
		// point.
		param.setDividends(dividends);
		param.setExpiryDate( expNode.getExpiry());
		
		return param;
	}

	/**
	 * Register this task with this service.
	 */
	@Override
	public void attach( Service s) {
		super.attach( s);
		RefDataStore rm = ModelRegistry.getInstance().getRefStore();
		rm.subscribe(contract, s);
	}
	
	@Override
	public void detach(Service s) {
		super.detach( s);
		RefDataStore rm = ModelRegistry.getInstance().getRefStore();
		rm.unsubscribe(contract, s);
	}

	public ConId getContract() {
		return contract;
	}

	@Override
	public String getTaskName()
	{
		return ServiceTaskName.CalcParam.toString();
	}
}
