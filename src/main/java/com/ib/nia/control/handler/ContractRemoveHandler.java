/*
 * Handles quote ticks. Each tick is stored in the reference store, and a model refresh is
 * triggered when the tick came on the contract's primary price channel. Subscription state is then
 * reset for the contract or for the baskets built on it. Ticks for unpriced contracts are skipped
 * before anything is stored. The dependency store is fetched once per batch and consulted for each
 * non-basket tick.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.BaseContract;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.price.Tick;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.QuoteMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.ContractDependencyStore;
import com.ib.nia.refstore.RefDataStore;

public class ContractRemoveHandler implements MessageHandler {

    @Override
    public Class<?> getMessageType() {
        return QuoteMessage.class;
    }

    @Override
    public void handle(Message[] messages) {
        ModelRegistry modelRegistry = ModelRegistry.getInstance();
        RefDataStore refDataStore = modelRegistry.getRefStore();
        ModelOrganizer organizer = modelRegistry.getOrganizer();
        ContractDependencyStore dependencyStore = refDataStore.getContractStore().getDependencyStore();

        for (Message message: messages) {
            QuoteMessage quoteMessage = (QuoteMessage)message;
            ChannelMapping channelMapping = quoteMessage.getRefStore();
            Tick quote = quoteMessage.getQuote();
            ConId conId = quote.getContract();

            // skip price updates for unpriced contracts
            if (refDataStore.isUnpriced(conId)) {
                continue;
            }

            // The tick is stored for any channel mapping. Only the refresh below depends on the
            // primary channel.
            refDataStore.addPriceUpdate(quote, channelMapping);

            // trigger a model refresh only if price update for primary channel
            ChannelMapping priceChannel = refDataStore.getPriceChannel(conId);
            // A tick on a secondary mapping is kept in the store but does not make the organizer
            // refresh.
            if (channelMapping.equals(priceChannel)) {
                organizer.onPriceUpdate(conId);
            }

            BaseContract contract = refDataStore.findContract(conId);
            // Only contracts found in the store that have no underlying get their price state
            // reset. An unknown conId skips this step.
            if (contract != null && !contract.hasUnderlying()) {
                SubscriptionManager.getInstance().resetPriceContract(conId);
            }

            // a basket contract only releases its own tasks
            if (contract != null && Contract.AssetType.BASKET.equals(contract.getAssetType())) {
                        SubscriptionManager.getInstance().resetContract(conId);
                        continue;
            }

            // refresh the baskets that depend on this contract
            for (int i=0; i < dependencyStore.countDependents(conId); i++) {
                ConId baskConId = dependencyStore.getDependentBasket(conId, i).getConId();
                refDataStore.markBasketStale(baskConId);
                organizer.onPriceUpdate(baskConId);
                SubscriptionManager.getInstance().resetContract(baskConId);
            }
        }
    }
}
