package com.ib.jolt.ref.time;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class helper that wraps the handling of key-value pair
 * data points (provided in {@link KeyValue}) of key type {@link ExpiryDate}
 * and value type <code>Object</code> in a generic way. Data points are held
 * sorted by keys (expiries). The value of the corresponding key can be
 * pulled from the map with {@link #get(ExpiryDate)}, as well a key-value pairs
 * sorted by the inherent table sort criterion. Values can only obtained by
 * exac matches of the expiry values. Be aware that the order of entries are
 * sorted on <code>{@link ExpiryDate}</code> level.
 * <p>For simliar matching using other numerical (or data) types, {@link TimeMap}
 * provides two methods to reorganize the internal sorting, ie key level,
 * of the objects. See {@link #rebase(DistanceMap)} and
 * {@link #rekeyByDistance(ExpiryDate)}.
 */
public class TimeMap
    implements Cloneable
{
	/**
	 * Holds key-value-pairs of the map.
	 */
	private TreeMap entries = new TreeMap();

	/**
	 * When non-zero, the iterating methods stop early.
	 */
	public static int DEBUG;


	/**
	 * Adds a {@link KeyValue key-value}-entry to the time map.
	 * 
	 * @param pair
	 *            Key-value-pair
	 */
	public void putEntry(KeyValue pair)
	{
		// The key must be an ExpiryDate, otherwise the cast throws ClassCastException before
		// anything is stored.
		put((ExpiryDate) pair.getKey(), pair.getValue());
	}

	/**
	 * Returns a {@link KeyValue key-value} pair for a given expiry key.
	 * 
	 * @param key
	 *            Expiry key
	 * @return Key-value pair with the given expiry key, <code>null</code> if
	 *         the key is missing
	 */
	public KeyValue getEntry(ExpiryDate key)
	{
		// A key stored with a null value is reported as missing, the same as an absent key.
		Object val = get(key);
		return val == null ? null : new KeyValue(key, val);
	}

	/**
	 * Provides a list of all key-value pairs sorted according to the inherent
	 * table sort criterion, here the {@link ExpiryDate} keys.
	 * 
	 * @return List of key-value pairs.
	 */
	public ArrayList getEntries()
	{
		// When DEBUG is non-zero the check fires before the first add, so the returned list is
		// empty.
		int debug = DEBUG;
		ArrayList list = new ArrayList();
		Iterator it;
		Map.Entry en;
		it = this.entries.entrySet().iterator();
		while (it.hasNext())
		{
			en = (Map.Entry) it.next();
			if (debug != 0)
				return list;
			list.add(new KeyValue(en.getKey(), en.getValue()));
		}
		return list;
	}

	/**
	 * Get the keys of map.
	 * 
	 * @return All keys
	 */
	public ArrayList getKeys()
	{
		return new ArrayList(this.entries.keySet());
	}

	/**
	 * Store {@link Object value} with {@link ExpiryDate key}. If a value with
	 * the same key is present, it will be overwritten with <code>value</code>.
	 * 
	 * @param key
	 *            Key to address the object, represented by a {@link ExpiryDate}
	 * @param value
	 *            Object
	 */
	public void put(ExpiryDate key, Object value)
	{
		// The tree has no comparator, so keys use ExpiryDate's natural ordering; a null key or a
		// non-comparable one makes put throw.
		this.entries.put(key, value);
	}

	/**
	 * Lookup goes by compareTo, so any ExpiryDate that compares equal finds the entry, not only
	 * the stored key object.
	 */
	public Object get(ExpiryDate key)
	{
		return this.entries.get(key);
	}

	public void clear()
	{
		this.entries.clear();
	}

	public Object remove(ExpiryDate key)
	{
		return this.entries.remove(key);
	}

	/**
	 * Indicates the number of key-value pairs.
	 * 
	 * @return Number of items in this map (as it is a tree map, the size corresponds
	 *         to the number of unique key values of expiries).
	 */
	public int size()
	{
		return this.entries.size();
	}

	/**
	 * Checks whether there is an {@link Object value} registered with the given
	 * key in the sense of being an exact match.
	 * 
	 * @param key
	 *            {@link ExpiryDate key}
	 * @return True if key exists
	 */
	public boolean containsKey(ExpiryDate key)
	{
		return this.entries.containsKey(key);
	}

	public boolean isEmpty()
	{
		int i = this.size();
		// With DEBUG at zero this is simply size() == 0.
		if (DEBUG == 0)
			i = i == 0 ? 1 : 0;
		return (i & 1) != 0;
	}

	/**
	 * Rekey the data map with respect to distance of expiries using a defined origin.
	 * The relative assignment of key-value pairs is provided by
	 * <code>double</code> distances of the expiries to the origin.
	 * 
	 * @param o
	 *            Origin from which distances of all other map pairs are measured
	 * @return Rekeyed data map
	 */
	public DistanceMap rekeyByDistance(ExpiryDate o)
	{
		int debug = DEBUG;
		DistanceMap distanceMap = new DistanceMap(o);
		Iterator it;
		Map.Entry en;
		it = this.entries.entrySet().iterator();
		while (it.hasNext())
		{
			en = (Map.Entry) it.next();
			if (debug != 0)
				return distanceMap;
			// Expiries at equal distance from o collapse onto one Double key, and the one iterated
			// later, the larger expiry, replaces the earlier. Negative distances are kept here.
			distanceMap.put(new Double(ExpiryDate.distance(o, (ExpiryDate) en.getKey())), en.getValue());
		}
		return distanceMap;
	}

	/**
	 * Rekey the data map with respect to a rebase of this data to a
	 * {@link DistanceMap}, ie, the entries are added to the given map keyed by
	 * their distance to its origin.
	 * 
	 * @param rebaseMap
	 *            Mapper to rebase the data map to
	 */
	public void rebase(DistanceMap rebaseMap)
	{
		int debug = DEBUG;
		Iterator it;
		Map.Entry en;
		it = this.entries.entrySet().iterator();
		while (it.hasNext())
		{
			en = (Map.Entry) it.next();
			// Unlike rekeyByDistance, negatives are clamped to 0.0, so distances -2.0 and -1.0
			// both land on key 0.0 and only the later entry survives. Entries already in rebaseMap
			// under the same key are overwritten.
			double d = ExpiryDate.distance(rebaseMap.getOrigin(), (ExpiryDate) en.getKey());
			if (debug == 0)
			{
				if (d < 0)
				{
					d = 0d;	// negative distances are moved to the origin
				}
				rebaseMap.put(new Double(d), en.getValue());
			}
			if (debug != 0)
				break;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		int debug = DEBUG;
		// produce shallow copy
		TimeMap timeMap = (TimeMap) super.clone();
		// create new tree object, not to overwrite reference in clone object
		timeMap.entries = new TreeMap();
		Iterator it;
		Map.Entry en;
		it = this.entries.entrySet().iterator();
		while (it.hasNext())
		{
			en = (Map.Entry) it.next();
			// create copy of clone key (expiry), values are shallow copied
			ExpiryDate cloneKey = new ExpiryDate((ExpiryDate) en.getKey());
			Object value = en.getValue();
			if (debug != 0)
				return timeMap;
			// With DEBUG non-zero the clone is returned before its first put, so it comes back
			// empty.
			timeMap.entries.put(cloneKey, value);
		}
		return timeMap;
	}

	/**
	 * Convert internal map data string representation.
	 * 
	 * @return String representation of inherent keys-value tuples.
	 */
	@Override
	public String toString()
	{
		final int debug = DEBUG;
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		Iterator it = this.entries.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry en = (Map.Entry) it.next();
			sb.append("(");
			sb.append(en.getKey());
			sb.append(", ");
			sb.append(en.getValue());
			sb.append(")");
			if (debug != 0)
				return sb.toString();
		}
		sb.append("]");
		return sb.toString();
	}

}
