/*
 * Forwards resource query messages to the registry's contract store listener. The listener call is
 * chosen by query type and given the message's contract, currency and channel mapping. When no
 * listener is registered, the whole batch is dropped without any message being read.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg.ResourceQueryType;
import com.ib.nia.env.ContractStoreListener;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.refstore.ChannelMapping;

public class ResourceQueryHandler implements MessageHandler {

    @Override
    public Class<?> getMessageType() {
        return ResourceQueryMessage.class;
    }

    @Override
    public void handle(Message[] messages) {
        ContractStoreListener contractStore = ModelRegistry.getInstance().getContractListener();
        if (contractStore == null) {
            return;
        }

        for (Message message: messages) {
            ResourceQueryMessage resourceMsg = (ResourceQueryMessage)message;

            ChannelMapping refStore = resourceMsg.getRefStore();
            ConId conId = resourceMsg.getContract();
            ResourceQueryType msgType = resourceMsg.getQueryType();

            // For CONTRACT and PRICE the message flag picks which of the two store calls is
            // made. Query types not listed here, such as VOL, fall to default and are ignored.
            switch (msgType) {
            case CONTRACT:
                if (resourceMsg.isFlag())
                    contractStore.dropContract(conId);
                else
                    contractStore.clearContract(conId);
                break;
            case PRICE:
                if (resourceMsg.isFlag())
                    contractStore.updateContract(conId, refStore);
                else
                    contractStore.putContract(conId, refStore);
                break;
            case INTEREST:
                // Interest queries are keyed by the message's currency rather than its conId.
                Currency interest = resourceMsg.getInterest();
                contractStore.storeInterest(interest, refStore);
                break;
            case DIVIDENED:
                // Dividend storage uses the conId together with the message's channel mapping.
                contractStore.storeDividend(conId, refStore);
                break;
            case DEL_CTR:
                // Removal passes only the conId. The channel mapping read above is not used.
                contractStore.removeContract(conId);
                break;
            default:
                break;
            }
        }
    }
}
