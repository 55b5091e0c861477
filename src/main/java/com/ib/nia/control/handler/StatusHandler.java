package com.ib.nia.control.handler;

import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.ServiceStateMessage;
import com.ib.nia.model.task.ServiceTask;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.service.Service;

import java.util.Iterator;
import java.util.Set;

/**
 * Starts and stops the services: a started service gets its tasks, matched to it, brought up to
 * date and put on the input queue's timed queue; a stopped one (state false) releases them.
 */
public class StatusHandler implements MessageHandler {

	public Class<?> getMessageType() {
		return ServiceStateMessage.class;
	}

	public void handle(Message[] messages) {
		SubscriptionManager manager = SubscriptionManager.getInstance();
		for (Message m : messages) {
			ServiceStateMessage msg = (ServiceStateMessage)m;
			Service service = msg.getService();
			if (!msg.isStarted()) {
				if (manager.getTasks(service) != null)
					manager.releaseTasks(service);
				continue;
			}
			if (manager.getTasks(service) != null)
				continue;
			Set tasks = manager.createTasks(service);
			for (Iterator it = tasks.iterator(); it.hasNext();) {
				ServiceTask task = (ServiceTask)it.next();
				task.addMatching(service);
				task.onUpdate(service);
				QueueInstance.getInstance().addTimedTask(task);
			}
		}
	}
}
