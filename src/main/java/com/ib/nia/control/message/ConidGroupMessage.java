/*
 * Carries a flag that turns a contract's membership in a service group on or off; it is written as
 * conid#enabled#group and parsed back by splitting on '#'.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.Controller;
import com.ib.nia.service.Service;

public class ConidGroupMessage extends Message {
	
	private final ConId conid;
	private final boolean enabled;
	private final Service group;

	public ConidGroupMessage( long id, Controller view, ConId conid, Service group, boolean enabled ) {
		super( id, view );
		this.conid = conid;
		this.group = group;
		this.enabled = enabled;
	}

	public ConId getConid() {
		return conid;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Service getGroup() {
		return group;
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		
		sb.append( conid.toString() ).append( "#" );
		sb.append( enabled ).append( "#" );
		// The last field has no trailing '#', and describe's text must not contain '#', or arr[2]
		// would hold only its first part.
		sb.append( group.describe() );
		
		return sb.toString();
	}
	
	public static ConidGroupMessage parse( String msg, long id, Controller c ) {
		String[] arr = msg.split( "#" );
		
		ConId conid = ConId.parse( arr[0] );
		// Boolean.valueOf yields true only for "true" in any letter case, so any other text parses
		// as disabled instead of throwing.
		Boolean enabled = Boolean.valueOf( arr[1] );
		Service group = Service.parse( arr[2] );
		
		return new ConidGroupMessage( id, c, conid, group, enabled );
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.ConidGrp;
	}

}
