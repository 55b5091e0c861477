package com.ib.nia.service;

/**
 * Identity is the name alone: equality, hash and ordering all use the name string, so two
 * instances with the same text are interchangeable as map keys.
 */
public class ServiceName  implements Comparable{

	private String name;
	
	/**
	* Instantiate a Service Descriptor 
	* @param name a non-null String 
	* @exception IllegalArgumentException if name is null
	*/
	public ServiceName (String name) {
		if (name == null) throw new java.lang.IllegalArgumentException("null Service name");
		this.name = name;
	}
	
	public String getName () {
		return name;
	}
	/**
	* Returns the hash code of the name
	* @return the hash code of the name
	*/
	public int hashCode() {
		return name.hashCode();
	}
	/**
	 * Determines whether two ServiceDescriptors are comprised of the same service name
	 */
	public boolean equals (Object o) {
		if (o == this) return true;
		else if (o instanceof ServiceName) return ((ServiceName) o).name.equals(name);
		else return false;
	}
	
	public int compareName (ServiceName o2) {
		return name.compareTo(o2.name);
	}

	/**
	 * Compares two service names by their name strings.
	 * @param o another ServiceName
	 * @return a negative integer, zero, or a positive integer as this object is
		*         less than, equal to, or greater than the specified object.
	 */
	public int compareTo(Object o) {
		// Throws ClassCastException for anything that is not a ServiceName.
		return compareName((ServiceName) o);		
	}
}
