/*
 * Sends model values for option contracts, derived from the price model attached to each option's
 * expiry. Contracts stay in the pending list until their right node exists; the task is then added
 * to that node and the node refreshed. processUpdates reads each contract's expiry underlying
 * price. Without one, it asks the price provider for a horizon per underlying contract and queues
 * each result as a PriceDistributionMessage. Otherwise it evaluates the call or put value at the
 * node's underlying price, stores changed values and sends them in one OptionValueMessage.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractInfo;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.price.HorizonInstance;
import com.ib.jolt.ref.price.PriceModel;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.OptionValueMessage;
import com.ib.nia.control.message.PriceDistributionMessage;
import com.ib.nia.env.NiaConfig;
import com.ib.nia.env.PriceProvider;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.ModelValue;
import com.ib.nia.model.data.TimedValue;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionExpiry;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.refstore.RefDataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Distributes model values of the subscribed option contracts. Contracts are attached to
 * their right nodes as soon as the nodes exist; only new or changed values are sent.
 */
public class MAMdlPricingTask extends ContractTaskBase
{
	/** Contracts not yet attached to their right nodes */
	private ArrayList contracts;

	public MAMdlPricingTask(Collection contracts)
	{
		super( contracts);
		// The copied collection is the pending list; contracts whose right node already exists are
		// attached at once.
		this.contracts = new ArrayList(contracts);
		attachPendingContracts();
	}

	
	@Override
	public void subscribe( ConId contract) {
		super.subscribe( contract);
		
		// A new contract joins the pending list after the base class records it, and attachment is
		// tried immediately.
		contracts.add(contract);
		attachPendingContracts();
	} 

	@Override
	public void unsubscribe( ConId contract) {
		super.unsubscribe( contract);
		contracts.remove(contract);
		
		ModelRegistry registry = ModelRegistry.getInstance();
		ModelOrganizer tree = registry.getOrganizer();
		RefDataStore store = registry.getRefStore();
		
		Contract c = store.findContract(contract);
		// When the contract or its right node cannot be found, there is no node to detach this
		// task from.
		if (c == null) return;
		OptionRightNode r = tree.getOptionState(c);
		if (r == null) return;

		r.removeTask(this);
	} 
	

	@Override
	protected boolean processUpdates()
	{
		if (!contracts.isEmpty()) {
			attachPendingContracts();
		}
		
		ModelRegistry rm = ModelRegistry.getInstance();
		ModelOrganizer mOrg = rm.getOrganizer();
		RefDataStore refStore = rm.getRefStore();
			
		HashMap contractData = getContractData();
		long timeStamp = getTimestamp();
		
		ArrayList updated = new ArrayList();
		boolean doneUpdates = true;
		
		for (Iterator iter = contractData.entrySet().iterator(); iter.hasNext();) {
			Map.Entry it = (Map.Entry) iter.next();
			ConId conId = (ConId) it.getKey();
			TimedValue d = (TimedValue) it.getValue();
			ModelValue currentValue = (d.getTimestamp() != 0) ? (ModelValue) it.getValue() : null;
			ModelValue modelValue = null;
			
			Contract contrObj = refStore.findContract(conId);
			if (contrObj == null) {
				// contract not known yet
				continue;
			}

			OptionRightNode rightNode = mOrg.getOptionState(contrObj);
			if (rightNode == null) {
				continue;
			}
			// The expiry is the right node's grandparent; the cast fails with ClassCastException
			// if that node is not an OptionExpiry.
			OptionExpiry expiry = (OptionExpiry) rightNode.getParent().getParent();
			
			HorizonInstance hi = (HorizonInstance) expiry.getUnderlyingPrice();
			if (hi == null) {
				requestModel( expiry);
			} else {
				// valueImpact stays NaN when the horizon has no model or the right is neither CALL
				// nor PUT.
				double valueImpact = Double.NaN;

				double underlyingPrice = rightNode.getUnderlyingPrice();
				PriceModel model = hi.getModel();
				if (model != null) {
					if (OptionContract.Right.CALL.equals(rightNode.getRight())) {
						valueImpact = model.callValue( underlyingPrice);
					}
					if (OptionContract.Right.PUT.equals(rightNode.getRight())) {
						valueImpact = model.putValue( underlyingPrice);
					}
				}
				
			
				// Values are compared as doubles, so a stored 2.5 and a new 2.5 are not sent
				// again.
				if ((currentValue == null || (currentValue.getValue() != valueImpact))) {
					// update changed value
					modelValue = new ModelValue(timeStamp, conId, valueImpact);
					contractData.put(conId, modelValue);
					updated.add(modelValue);
				}
			}
		}
		
		if (updated.size() > 0) {
			OptionValueMessage ivm = new OptionValueMessage(timeStamp, this, getServices(), updated);
			OutputQueue.getInstance().enqueue(ivm);
		}
		
		// The result is false while pending contracts remain unattached, and true once the list is
		// empty.
		doneUpdates = contracts.isEmpty();
		return doneUpdates;
	}
	
	/**
	 * Requests a model for the expiry from the price provider, once for each contract of the expiry,
	 * and distributes every model received.
	 * @param expiry expiry node without a model
	 */
	private void requestModel( OptionExpiry expiry) {
		PriceProvider pp = NiaConfig.getInstance().getPriceProvider();
		if (pp != null) {
			// The flag is set inside the loop below, so an expiry that already has a request is
			// not asked again while the flag stays set.
			if ( expiry.isPendingUpdate()) return;
			
			ExpiryDate d = expiry.getExpiry();
			
			for (Iterator it = expiry.getUnderlyingContracts().iterator(); it.hasNext();) {
				ConId contrId = (ConId)it.next();
				expiry.setPendingUpdate( true);

				// A horizon is requested for each underlying contract at the expiry date. Null
				// results are skipped, and results go to QueueInstance rather than OutputQueue.
				HorizonInstance horizonInstance = pp.getHorizon( contrId, d.getDate());
				
				if ( horizonInstance != null) {
					PriceDistributionMessage m = new PriceDistributionMessage(getTimestamp(), this, horizonInstance);
					QueueInstance.getInstance().enqueue( m);
				}
			}
			
		}
	}
	
	@Override
	public String getTaskName()
	{
		return ServiceTaskName.MAMdlPricing.toString();
	}

	@Override
	protected boolean isContinuous() {
		// The task is continuous only when its task type is not 0.
		return getTaskType() != 0;
	} 
	
	
	/**
	 * Attaches this task to the right nodes of the pending contracts; contracts
	 * whose right node exists are removed from the pending list.
	 */
	private void attachPendingContracts() {
		ModelRegistry rm = ModelRegistry.getInstance();
		ModelOrganizer mOrg = rm.getOrganizer();
		RefDataStore refStore = rm.getRefStore();
		
		for (Iterator iter = contracts.iterator(); iter.hasNext();) {
			ConId conId = (ConId) iter.next();
			
			Contract contrObj = refStore.findContract(conId);
			if (contrObj == null) {
				// contract not known yet
				continue;
			}

			OptionRightNode rightNode = mOrg.getOptionState(contrObj);
			if (rightNode != null) {
				// The node is refreshed after the task is added, and iter.remove drops the
				// contract from the pending list without breaking the iteration.
				rightNode.addTask(this);
				rightNode.refresh();
				
				iter.remove();
			}
			
			
		}
	}
	
}
