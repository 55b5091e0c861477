/*
 * Turns group messages into subscription manager notifications. For each message, the service and
 * conId go to notifyAdded when isEnabled returns false and to notifyRemoved when it returns true.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.message.ConidGroupMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.service.Service;

public class ContractTaskHandler implements MessageHandler {

    @Override
    public Class<?> getMessageType() {
        return ConidGroupMessage.class;
    }

    @Override
    public void handle(Message[] messages) {
        for (Message message: messages) {
            Service service = ((ConidGroupMessage)message).getGroup();
            ConId conId = ((ConidGroupMessage)message).getConid();
            boolean remove = ((ConidGroupMessage)message).isEnabled();

            if (!remove) {
                SubscriptionManager.getInstance().notifyAdded(conId, service);
            } else {
                SubscriptionManager.getInstance().notifyRemoved(conId, service);
            }
        }
    }
}
