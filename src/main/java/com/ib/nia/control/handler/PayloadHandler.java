package com.ib.nia.control.handler;

import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.PayloadMessage;
import com.ib.nia.service.Service;

import java.util.Iterator;

/**
 * Output-queue handler of a kind of result: each message is handed to every service it is
 * addressed to.
 */
public abstract class PayloadHandler implements MessageHandler {

	public void handle(Message[] messages) {
		for (Message m : messages) {
			PayloadMessage msg = (PayloadMessage)m;
			for (Iterator it = msg.getTargets().iterator(); it.hasNext();) {
				Object target = it.next();
				if (target instanceof Service)
					msg.dispatch((Service)target);
			}
		}
	}
}
