/*
 * For each message the yield is either stored and pushed into the organizer or, when the message
 * carries none, removed from both, so a null yield acts as a clear. When a navigation task exists,
 * each underlying is recorded on it as a price contract, whatever the yield.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.UnderlyingYieldMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.ModelNavTask;
import com.ib.nia.refstore.RefDataStore;

/**
* Applies underlying yield messages to the refstore and the model organizer.
*/
public class PriceUpdateHandler implements MessageHandler {

    @Override
    public Class<?> getMessageType() {
        return UnderlyingYieldMessage.class;
    }

    @Override
    public void handle(Message[] messages) {
        ModelRegistry modelRegistry = ModelRegistry.getInstance();
        ModelOrganizer organizer = modelRegistry.getOrganizer();
        RefDataStore refStore = modelRegistry.getRefStore();
        // The task is read once before the loop, so a task the organizer creates partway through
        // the batch is not used for the remaining messages.
        ModelNavTask task = organizer.getTask();

        for (Message message: messages) {
            UnderlyingYieldMessage priceMsg = (UnderlyingYieldMessage)message;
            ConId conId = priceMsg.getUnderlying();
            // The boxed Double lets a message carry no yield. The null check below picks between
            // setting and clearing.
            Double yield = priceMsg.getYield();

            // update model tree directly
            if (yield != null) {
                refStore.putDoubleValue(conId, yield);
                organizer.onUnderlyingValue(conId, yield);
            } else {
                refStore.removeDoubleValue(conId);
                organizer.clearUnderlyingValue(conId);
            }

            // update state
            if (task != null)
                task.addPriceContract(conId);
        }
    }
}
