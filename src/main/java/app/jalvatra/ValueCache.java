/*
 * Collects data values per contract under the object's lock. addValues merges maps in, and a later
 * value overwrites an earlier one for the same contract. drain hands the whole map over at once.
 */
package app.jalvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.model.data.DataValue;

public class ValueCache
{
	private HashMap values;
	
	public synchronized void addValues(Map map)
	{
		if(values==null)
			values=new HashMap();
		for(Iterator iterator= map.entrySet().iterator();iterator.hasNext();)
		{
			Map.Entry entry=(Map.Entry) iterator.next();
			ConId contract= (ConId)entry.getKey();
			values.put(contract, entry.getValue());
		}
	}	
	// hands out the collected values and starts an empty cache
	public synchronized HashMap drain()
	{
		// The map is null after a drain, so drain and getValue return null until addValues runs
		// again.
		HashMap contractValues=values;
		values=null;
		return contractValues;	
	}
	
		
	public synchronized boolean hasValues()
	{
		return (values==null)? false:
				(values.isEmpty())? false: true;
	}
	
	public synchronized DataValue getValue(ConId contract)
	{
		return (values==null)? null:
				(DataValue)values.get(contract);
	}
}
