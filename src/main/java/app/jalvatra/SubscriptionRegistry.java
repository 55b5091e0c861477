/*
 * Tracks which risk-metrics callbacks want which contracts and calls the subscription service as
 * callbacks join contracts or a contract loses its last callback. Attaching a callback takes it
 * out of the live lists and parks its contracts; while it is attached, adds and removes only edit
 * that parked set, and detach re-subscribes what is parked. It also owns one ValueCache per key,
 * which flushBuffers drains into the portfolio for the empty key or into the matching
 * ContractValue.
 */
package app.jalvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.service.Service;
import com.ib.nia.service.ServiceContextHolder;
import com.ib.nia.service.SubscriptionService;

public class SubscriptionRegistry
{
	public final HashMap listsByContract= new HashMap();
	private final HashMap buffersByKey=new HashMap();
	private final HashMap contractsByTarget=new HashMap();
	private final Set keys=Collections.synchronizedSet(new HashSet());
	private SubscriptionService service;
	private Service listener = new RegistryListener(this);

	// default buffer for update portfolio
	public SubscriptionRegistry()
	{
		buffersByKey.put("", new ValueCache());
		service=ServiceContextHolder.getService().register(listener);
	}
	
	public synchronized void addSubscriber(ConId contract, RiskMetricsCallback callback)
	{
		List list;
		if(callback==null)
			return;
		// An attached callback only records the contract; the service hears nothing until detach.
		Set set=(Set)contractsByTarget.get(callback);
		if (set!=null)
		{
			set.add(contract);
			return;
		}
		
		// A callback already in the list returns before the service call, so duplicates do not
		// subscribe again.
		list=(List)listsByContract.get(contract);
		if(list==null)
		{
			list= new ArrayList();
			listsByContract.put(contract, list);
			list.add(callback);
		}
		else if(list.contains(callback)) 
			return;
		else
			list.add(callback);
		//subscribe to marketdatapool.
		service.onSubscribe(contract);
	}


	public synchronized void removeSubscriber(ConId contract, RiskMetricsCallback callback)
	{
		Set set=null;
		List list=null;
		set=(Set)contractsByTarget.get(callback);
		if(set!=null)
		{
			set.remove(contract);
			return;
		}
		
		list=(List)listsByContract.get(contract);
		if(list==null)
			return;
		if(list.isEmpty())
			return;
		list.remove(callback);
		// The contract is dropped and unsubscribed only when its last callback leaves. With
		// callbacks A and B, removing A keeps the subscription and removing B ends it.
		if(!list.isEmpty())
			return;
		listsByContract.remove(contract);
		
		//unsubscribe marketdatapool.
		service.onUnsubscribe(contract);
	}
	
	// register key for bufferd subscription
	public synchronized void addKey(String key)
	{
		// Adding an existing key again replaces its buffer and loses values that were not flushed.
		buffersByKey.put(key, new ValueCache());
		keys.add(key);
	}
	
	public synchronized void removeKey(String key)
	{
		buffersByKey.remove(key);
		keys.remove(key);
	}

	public synchronized void flushBuffers()
	{
		for (Iterator it= (buffersByKey.entrySet()).iterator(); it.hasNext();)
		{
			HashMap contractValues=null;
			Map.Entry entry=(Map.Entry) it.next();
			String key=(String) entry.getKey();
			ValueCache valueCache=(ValueCache) entry.getValue();
			// Draining resets the buffer, so a value is applied at most once; null means nothing
			// arrived since the last flush.
			contractValues=valueCache.drain();
			if(contractValues!=null)
			{
				if("".equals(key))
					PortfolioManager.getInstance().getPortfolio().applyValues(contractValues);
				else
				{
					// With no matching ContractValue, the drained values are discarded.
					ContractValue contractValue=PortfolioManager.getInstance().findContractValue(key);
					if(contractValue!=null)
						contractValue.applyValues(contractValues);
				}
			}	
		}
	}
	
	
	public synchronized void attach(RiskMetricsCallback callback)
	{
		if(contractsByTarget.containsKey(callback)) return;
		
		// The copy is needed because removeSubscriber may remove entries from listsByContract
		// during the loop. It keeps the contracts the callback is subscribed to, which detach
		// subscribes it to again.
		HashSet set= new HashSet(listsByContract.keySet());
		for(Iterator iterator= set.iterator(); iterator.hasNext();)
		{
			ConId contract=(ConId)iterator.next();
			if(((List)listsByContract.get(contract)).contains(callback))
				removeSubscriber(contract, callback);
			else
				iterator.remove();
		}
		// This must come after the loop: while the callback is absent here, removeSubscriber uses
		// the live lists. Example: for a callback on A and B but not D, the copy {A, B, D} becomes
		// {A, B}.
		contractsByTarget.put(callback, set);
	}

	public synchronized void detach(RiskMetricsCallback callback)
	{
		// The entry is removed before re-adding, so addSubscriber treats the callback as not
		// attached.
		Set set=(Set)contractsByTarget.remove(callback);
		if(set==null) return;
		for(Iterator iterator= set.iterator(); iterator.hasNext();)
		{
			addSubscriber((ConId)iterator.next(), callback);
		}
	}
	
	public synchronized void removeFromAll(RiskMetricsCallback callback)
	{
		// The keys are copied because removeSubscriber can delete them from listsByContract during
		// the loop.
		HashSet set= new HashSet(listsByContract.keySet());
		for(Iterator iterator= set.iterator(); iterator.hasNext();)
			removeSubscriber((ConId)iterator.next(), callback);
	}
	
}
