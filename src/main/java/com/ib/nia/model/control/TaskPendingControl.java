/*
 * Runs the base subscriber step first. It then goes through the subscription manager's tasks for
 * the same service, releasing each task when subscribe is true and acquiring it when false. A task
 * is handled only if it serves that service alone. deserialize2 reads the same "flag&service" text
 * that the inherited serialize writes.
 */
package com.ib.nia.model.control;

import com.ib.jolt.util.JoltLog;
import com.ib.nia.model.task.ServiceTask;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.service.Service;

import java.util.Collection;

/**
 * Control that also releases or acquires the tasks of the subscriber.
 */
public class TaskPendingControl extends SubscriberPendingControl {
	
	public TaskPendingControl(final boolean subscribe, final Service subscriber){
		super(subscribe, subscriber);
	}
	
	@Override
	public void applyToNode() {
	  super.applyToNode();

    final SubscriptionManager mgr = SubscriptionManager.getInstance();
    final Service subscriber = getSubscriber();
    
    // With no tasks for the service, only the base step takes effect.
    final Collection<ServiceTask> tasks = mgr.getTasks(subscriber);
    
    if(tasks == null){
      return;
    }
    
    for(final ServiceTask task : tasks){
      final Collection<Service> subscribers = task.getServices();
      if(containsSubscriber(subscribers, subscriber)){
        if(isSubscribe()){
          task.release();
        }else{
          task.acquire();
        }
      }else{
        // A task that also serves other services is logged and left untouched.
        JoltLog.error(this, "Not many to one mapping from task to subscriber.");
      }
    }
	}
	

  /**
   * Returns true only when the collection is non-empty and each element is the same instance as
   * subscriber, compared with != rather than equals. For [s, s] it returns true; for [s, t] or []
   * it returns false.
   */
  private boolean containsSubscriber(final Collection<Service> subscribers,
      final Service subscriber) {
    boolean contains = false;
    for (final Service subscr : subscribers) {
      if (subscr != subscriber) {
        return contains;
      }
      contains = true;
    }
    return contains;
  }

  @Override
	public ControlType getType() {
		return ControlType.TaskPendingCtrl;
	}
	
  public static TaskPendingControl deserialize2(final String str){
    final String[] tokens = str.split("&");
    
    final boolean subscribe = Boolean.parseBoolean(tokens[0]) ;
    final Service subscriber = Service.parse(tokens[1]);

    return new TaskPendingControl(subscribe, subscriber);
  }
}
