/*
 * Rebuilds baskets from combo composition messages. Each combo's legs and cash leg are copied into
 * simple leg objects to form a new basket, which is stored and handed to the organizer. Any
 * previous version is re-subscribed through the reference store. The new basket goes to
 * subscribers only when all its components are stored. It is then marked dirty, refreshed and
 * reset in the subscription manager.
 */
package com.ib.nia.control.handler;

import java.util.Set;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.CashLeg;
import com.ib.jolt.ref.contract.ComboContract;
import com.ib.jolt.ref.contract.ComboLeg;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.SimpleCashLeg;
import com.ib.jolt.ref.contract.SimpleComboLeg;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.message.BasketCompositionMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.refstore.ContractStore;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.Service;

public class ContractUpdateHandler implements MessageHandler {

    @Override
    public Class<?> getMessageType() {
        return BasketCompositionMessage.class;
    }

    @Override
    public void handle(Message[] messages) {
        ModelRegistry modelRegistry = ModelRegistry.getInstance();

        ContractStore contractStore = modelRegistry.getContractStore();
        RefDataStore refDataStore = modelRegistry.getRefStore();
        ModelOrganizer organizer = modelRegistry.getOrganizer();

        for (Message message: messages) {
            // update combo contract
            ComboContract combo = ((BasketCompositionMessage)message).getComboContract();
            ConId conId = combo.getConId();
            // Only the conId and ratio of each leg are kept, in the combo's order. A two-leg combo
            // yields an array of length two.
            SimpleComboLeg[] legs = new SimpleComboLeg[combo.getLegCount()];
            for (int i=0; i < legs.length; i++) {
                ComboLeg leg = combo.getComboLeg(i);
                legs[i] = new SimpleComboLeg(leg.getConId(), leg.getRatio());
            }

            CashLeg leg = combo.getCashLeg();
            Currency currency = leg.getCurrency();
            SimpleCashLeg cash = new SimpleCashLeg(currency, leg.getCashAmount());
            BasketContract basket = new BasketContract(conId, combo.getSymbol(), currency, cash, legs);
            basket.setCustomSymbol(combo.getCustomSymbol());

            // The previous basket is read before addBasket, so it is still available for
            // re-subscription below.
            BasketContract oldBasket = contractStore.getBasket(conId);
            contractStore.addBasket(basket);
            organizer.onBasketUpdate(basket);

            // resubscribe the previous version of the basket
            if (oldBasket != null)
                refDataStore.subscribeBasket(oldBasket);

            // distribute only once all components are available
            if (contractStore.hasAllComponents(basket))
                distributeToSubscribers(basket, refDataStore);

            // model refresh for potentially stale basket contract
            refDataStore.markBasketDirty(conId);
            organizer.onPriceUpdate(conId);
            SubscriptionManager.getInstance().resetContract(conId);
        }
    }

    /**
     * Delivers the basket to every service subscribed to its conId, mirroring notifySubscribers in
     * the contract handler.
     */
    private void distributeToSubscribers(BasketContract basket, RefDataStore refDataStore) {
        ConId conId = basket.getConId();
        if (!refDataStore.hasSubscribers(conId))
            return; // no service subscribed

        // distribute to service that requested contract
        Set<Service> subscribers = refDataStore.getSubscribers(conId);
        for (Service service: subscribers) {
            refDataStore.subscribeContract(basket, service);
        }
    }
}
