/*
 * Registers or unregisters a service on the expiry task of the vol curve found by key in the model
 * organizer. When the service is the model-nav service, it also sets a flag on the organizer's
 * task. serialize writes the flag, service description and encoded curve key joined by '&', in the
 * order deserialize reads them.
 */
package com.ib.nia.model.control;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.histdb.VolCurveKeyCodec;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionExpiry;
import com.ib.nia.model.task.ExpiryTask;
import com.ib.nia.model.task.ModelNavTask;
import com.ib.nia.service.Service;

/**
 * Control to set a pending vol curve selection property on any downstream expiry
 * nodes.
 */
public class VolCurveSelectionControl implements Control {
	private final ContractSpec curveKey;
	private final boolean subscribe;
	private Service subscriber;
    
	/**
	 * Create a new control for manually subscribing/unsubscribing a vol curve.
	 * 
	 * @param key			vol curve key
	 * @param subscribe	false to unsubscribe
	 * @param subscriber	subscriber
	 */
	public VolCurveSelectionControl(final ContractSpec key, 
			final boolean subscribe, final Service subscriber) {
		curveKey = key;
		this.subscribe = subscribe;
		this.subscriber = subscriber;
	}
	
	@Override
	public void applyToNode() {
		final ModelOrganizer organizer = ModelRegistry.getInstance().getOrganizer();
	    final OptionExpiry optExp = organizer.getVolCurve(curveKey);
    	// A missing node is only logged; the model-nav step below still runs.
    	if (optExp == null) {
	    	JoltLog.warn(this, "there isn't any corresponding node for key", curveKey);
	    } else {
	    	final ExpiryTask expTask = optExp.getTask();
			if (subscribe) {
				// The task is added to the timed queue only when isQueued reports it absent, so
				// repeated subscribes do not queue it twice.
				if (!expTask.isQueued()) {
					QueueInstance.getInstance().addTimedTask(expTask);
				}
				expTask.register(subscriber);
				expTask.attach(subscriber);
			} else {
				// Unregistering happens first. The task is detached and the model cleared only if
				// the task is no longer queued.
				expTask.unregister(subscriber);
				if (!expTask.isQueued()) {
					expTask.detach();
					optExp.clearModel();
				}
			}
		}	    

        // Runs on both paths, so subscriber must be non-null.
        if (Service.MODEL_NAV.equals(subscriber.getServiceName())) {
		    final ModelNavTask modelNavTask = organizer.getTask();
		    if (modelNavTask == null) {
		    	return;
		    }
		    modelNavTask.setFlag(8);
        }
	}

	@Override
	public String serialize() {
		final StringBuilder bldr = new StringBuilder();
		
		bldr.append(subscribe).append("&");
		bldr.append(subscriber.describe());
		bldr.append("&");
		bldr.append(VolCurveKeyCodec.getInstance().serialize(curveKey));
		
		return bldr.toString();
	}
	
	/**
	 * Expects exactly the three '&'-separated tokens that serialize writes; fewer throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static VolCurveSelectionControl deserialize(final String str){
		final String[] tokens = str.split("&");
		
		final boolean subscribe = Boolean.parseBoolean(tokens[0]) ;
		final Service subscriber = Service.parse(tokens[1]);
		final ContractSpec curveKey = VolCurveKeyCodec.getInstance().deserialize(tokens[2]);

		return new VolCurveSelectionControl(curveKey, subscribe, subscriber);
	}
	
	@Override
	public ControlType getType() {
		return ControlType.VolCurveSelectionCtrl;
	}
}
