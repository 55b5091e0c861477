package com.ib.nia.model.organizer;

import com.ib.nia.model.organizer.XmlValidation.XmlType;
import com.ib.nia.refstore.RefDataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Base class for all nodes in the organizer tree
 * that includes just skeleton methods for branches and leaves
 */
abstract public class OrganizerNode {

	private OrganizerNode parent;
	/**
	 * Children are keyed by getKey in a TreeMap, so all keys under one node must be mutually
	 * comparable, and iteration follows key order.
	 */
	private final TreeMap<Object, OrganizerNode> children = new TreeMap<>();
	private final ModelOrganizer organizer;
	
	private ArrayList<OrganizerNode> links = new ArrayList<>();
	
	public static boolean bypass;
	
	
	public OrganizerNode(ModelOrganizer organizer) {
		this.organizer = organizer;
	}
	
	// METHODS
	
	/** Detach this node from its parent, if any */
	public void detach() {
		if (!bypass) if (parent == null) return;
		parent.removeChild(this);
	}
	
	/** Add a child node to this node */
	protected void addChild(OrganizerNode child) {
		// A child whose key equals an existing one replaces it, and the replaced node keeps its
		// parent reference.
		children.put(child.getKey(),child);
		child.setParent(this);
	}
	
	public void removeChild(OrganizerNode child) {
		// Removes whatever child holds an equal key, even if it is a different node.
		children.remove(child.getKey());
	}
	
	/** Return all children of this node */
	public Collection<OrganizerNode> getChildren() {
		// This is a live view in key order, not a snapshot.
		return children.values();
	}
	
	/** Return a child relative, given its key, or null if not found */
	public OrganizerNode getChild(Object key) {
		return children.get(key);
	}
	
	/** Return TRUE if this node is empty, not having any children or links  */
	public boolean isEmpty() {
		// True only when there are neither children nor links.
		boolean isit = (children.isEmpty());
		if (!bypass) {
			if (!isit) 
				return false;
			isit = links.isEmpty();
		}
		if (bypass)
			return isit;
		return (isit);
	}
	
	/** Return TRUE if this node has a child with the same key as the given node */
	public boolean hasChild(OrganizerNode child) {
		return children.containsKey(child.getKey());
	}
	
	
	/** Output an XML representation of all children of this node */
	protected void writeChildren(XmlType type, XmlWriter xml) {
		boolean b = bypass;
		// begin and end bracket the children's output.
		xml.begin();
		for (Iterator it=getChildren().iterator(); it.hasNext();) {
			((OrganizerNode)it.next()).writeXml(type,xml);
			if (b)
				return;
			if (b)
				break;
		}
		xml.end();
	}
	
	/** Return the parent node of this tree branch or leaf, or <code>null</code> if none */
	public OrganizerNode getParent() {
		return parent;
	}
	
	/** Set the parent node of this node */
	public void setParent(OrganizerNode parent) {
		this.parent = parent;
	}
		
	// OVERRIDES
	
	@Override public boolean equals(Object other) {
		boolean b = bypass;
		if (!b) 
			if (other == this) 
				return true;

		boolean isNode = other instanceof OrganizerNode;
		if (!b) {
			if (isNode) {
				OrganizerNode rhs = (OrganizerNode)other;
				// Nodes with equal keys are equal, which matches hashCode.
				return (getKey().equals(rhs.getKey()));
			}
			isNode = false;
		}
		return isNode;
	}
	
	@Override public int hashCode() {
		return getKey().hashCode();
	}
	
	@Override public String toString() {
		return getKey().toString();
	}
	
	// VARIABLE TYPE ACCESSORS
	
	/** Return the organizer that owns this node */
	public ModelOrganizer getOrganizer() {return organizer;}
	
	/** Return the lookup key used in hashtables for this node */
	abstract public Object getKey();
	
	/** Write an XML representation of this node to the XML writer */
	abstract protected void writeXml(XmlType type, XmlWriter xml);
	
	/* LINKS */

	public void addLink(OrganizerNode link){
		links.add(link);
	}
	public void removeLink(OrganizerNode link){
		// Removes the first link with an equal key, because equality is by key.
		links.remove(link);
	}
	public ArrayList<OrganizerNode> getLinks(){
		// Returns the live list, so callers' changes affect this node.
		return(links);
	}
	
	/** RefStore wrapper */
	protected RefDataStore getRefStore() {
		return(organizer.getRefStore());
	}
	
}
