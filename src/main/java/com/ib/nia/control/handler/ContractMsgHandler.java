/*
 * Handles incoming contract definitions. It stores them, places subscribed ones into the
 * organizer's model hierarchy and queues resource queries for the interest, dividend and
 * volatility data the model needs. A contract that some basket depends on takes a separate path:
 * it is stored, each dependent basket whose components are all present is re-offered to its
 * subscribers, and the rest of the processing is skipped. Otherwise only contracts the
 * subscription manager reports as subscribed go on. For these, the underlying chain is walked to
 * its root leg. Each query uses the queue's current time as its sequence number and this handler
 * as its source.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.BaseContract;
import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.DerivativeContract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.Controller;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.ContractMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg.ResourceQueryType;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.ContractDependencyStore;
import com.ib.nia.refstore.ContractStore;
import com.ib.nia.refstore.DividendStore;
import com.ib.nia.refstore.InterestStore;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.Service;

import java.util.Set;

public class ContractMsgHandler implements MessageHandler, Controller {

    /**
     * Returned by getName to identify this handler as a controller.
     */
    private final static String NAME = "ContractMsgHandler";

    @Override
    public Class<?> getMessageType() {
        return ContractMessage.class;
    }

    @Override
    public void handle(Message[] messages) {
        ModelRegistry modelRegistry = ModelRegistry.getInstance();

        ContractStore contractStore = modelRegistry.getContractStore();
        ContractDependencyStore dependencyStore = contractStore.getDependencyStore();
        ModelOrganizer organizer = modelRegistry.getOrganizer();
        RefDataStore refDataStore = modelRegistry.getRefStore();

        for (Message message: messages) {
            Contract contract = ((ContractMessage)message).getContract();

            // trigger resubscribe if there exists a dependent basket (regardless of subscribed status)
            int dependentCount = dependencyStore.countDependents(contract.getConId());
            // Any dependent basket sends the contract down the basket path, even when the contract
            // itself is not subscribed. The continue means such a contract is neither added to the
            // organizer nor queried for data in this pass.
            if (dependentCount > 0) {
                // add value to contract store and subsequently update potentially stale basket contract
                contractStore.update(contract);
                // The contract is stored first so that hasAllComponents in resubscribeLegs can
                // count it as present.
                resubscribeLegs(contract, dependencyStore, refDataStore);

                continue;
            }

            // Check if client active model will receive incoming message
            boolean activated = SubscriptionManager.getInstance().isSubscribed(contract.getConId());
            if (!activated)
                continue;

            // prefer the stored contract; store the incoming one if none exists
            Contract mergedContract = contractStore.getContract(contract.getConId());
            // The stored copy is preferred. The incoming contract is stored only when none exists
            // for its conId, so a later message for a known contract does not replace the stored
            // version here.
            if (mergedContract == null) {
                contractStore.update(contract);
                mergedContract = contract;
            }

            // add contract to client active model
            try {
                // Only contracts with an underlying enter the organizer. If building the hierarchy
                // throws, the error is logged and every data request for this contract is skipped.
                if (mergedContract.hasUnderlying()) {
                    organizer.addContract(mergedContract);
                }
            } catch (Exception e) {
                JoltLog.error(this, "Cannot create model hierarchy for contract",
                        mergedContract.getConId(), mergedContract.getSymbol(), e);
                continue;
            }

            // request needed data for client active model
            Contract target = mergedContract;
            // For an option on a future on an index, the option and the future each get an
            // interest request and have their underlying swapped for the stored copy. The loop
            // ends with target set to the index, which receives the interest and dividend requests
            // below. A contract without an underlying stays as its own target.
            if (mergedContract.hasUnderlying()) {
                DerivativeContract derivContr = (DerivativeContract)mergedContract;
                requestInterest(derivContr, refDataStore);
                attachParent(refDataStore, derivContr);

                // model logic requires contract leg data
                target = derivContr.getUnderlying();
                // Each step reads getUnderlying after attachParent has run, so the walk follows
                // the stored copies rather than the ones embedded in the message.
                for (;target.hasUnderlying();) {
                    derivContr = (DerivativeContract)target;
                    requestInterest(derivContr, refDataStore);
                    attachParent(refDataStore, derivContr);

                    target = ((DerivativeContract)target).getUnderlying();
                }
            }

            // request needed data for model logic
            requestInterest(target, refDataStore);
            // Dividends are requested only for the root of the chain, not for the intermediate
            // legs.
            requestDividend(target, refDataStore);

            // notify any other subscriber ready to receive contract
            notifySubscribers(mergedContract, refDataStore);

            // request volatility if merged/received contract is an option
            if (Contract.AssetType.OPT.equals(mergedContract.getAssetType())) {
                OptionContract optContract = (OptionContract)mergedContract;
                requestVolatility(optContract, refDataStore);
            }
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Requests interest for the derivative and then replaces its underlying with the store's
     * contract for the same conId. If the store has none, the existing underlying is kept.
     */
    private void attachParent(RefDataStore refDataStore, DerivativeContract derivContr) {
        requestInterest(derivContr, refDataStore);

        // make sure each leg has reference to its underlying contract
        Contract contract = refDataStore.findContract(derivContr.getUnderlying().getConId());
        if (contract != null)
            derivContr.setUnderlying(contract);
    }

    /**
     * Returns early when the currency's interest store already holds a rate. Otherwise it loads
     * the channel, marks the currency pending and queues an interest query on the default channel.
     */
    private void requestInterest(Contract contract, RefDataStore refDataStore) {
        Currency currency = contract.getCurrency();
        InterestStore interestStore = refDataStore.getInterestStore(currency);
        if (interestStore.hasRate(currency))
            return;

        refDataStore.loadInterestChannel(currency);
        interestStore.markPending(currency);

        // send query request
        long seqNum = QueueInstance.getInstance().getCurrentTime();
        ResourceQueryMessage queryMessage = new ResourceQueryMessage(seqNum, this,
                ChannelMapping.DEFAULT_CHANNEL, currency);
        OutputQueue.getInstance().enqueue(queryMessage);
    }

    /**
     * Works like requestInterest but is keyed by contract. The pending mark and the query use the
     * contract's conId with the dividend query type.
     */
    private void requestDividend(Contract contract, RefDataStore refDataStore) {
        DividendStore dividendStore = refDataStore.getDividendStoreFor(contract);
        ConId conId = contract.getConId();
        if (dividendStore.hasDividend(contract))
            return;

        refDataStore.loadDividendChannel(contract);
        dividendStore.markPending(conId);

        // send query request
        long seqNum = QueueInstance.getInstance().getCurrentTime();
        ResourceQueryMessage queryMessage = new ResourceQueryMessage(seqNum, this,
                ChannelMapping.DEFAULT_CHANNEL, conId, ResourceQueryType.DIVIDENED);
        OutputQueue.getInstance().enqueue(queryMessage);
    }

    /**
     * Sends a volatility query on the default channel unless contract data for the option is
     * already stored. No pending state is recorded.
     */
    private void requestVolatility(OptionContract optContract, RefDataStore refDataStore) {
        // skip if data is already present
        if (refDataStore.getContractData(optContract) != null)
            return;

        long seqNum = QueueInstance.getInstance().getCurrentTime();
        ResourceQueryMessage queryMessage = new ResourceQueryMessage(seqNum, this,
                ChannelMapping.DEFAULT_CHANNEL, optContract.getConId(), ResourceQueryType.VOL);
        OutputQueue.getInstance().enqueue(queryMessage);
    }

    /**
     * Delivers the contract to every service registered as a subscriber of its conId. It does
     * nothing when there are none.
     */
    private void notifySubscribers(Contract contract, RefDataStore refDataStore) {
        ConId conId = contract.getConId();
        if (!refDataStore.hasSubscribers(conId)) // no service subscribed
            return;

        // distribute to service that requested contract
        Set<Service> subscribers = refDataStore.getSubscribers(conId);
        for (Service service: subscribers) {
            refDataStore.subscribeContract(contract, service);
        }
    }

    private void resubscribeLegs(Contract contract, ContractDependencyStore dependencyStore,
            RefDataStore refDataStore) {
        ConId conId = contract.getConId();
        // countDependents is evaluated again on every iteration. A basket is offered only when all
        // its components are stored, so a basket still missing a leg waits for a later contract
        // message.
        for (int i=0; i < dependencyStore.countDependents(conId); i++) {
            BasketContract baskContract = dependencyStore.getDependentBasket(conId, i);

            ContractStore contractStore = refDataStore.getContractStore();
            boolean hasComponents = contractStore.hasAllComponents(baskContract);
            if (hasComponents)
                notifySubscribers(baskContract, refDataStore);
        }
    }
}
