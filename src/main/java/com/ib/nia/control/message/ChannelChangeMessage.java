/*
 * Carries a request to switch the channel mapping that a ref is read from. The ref can be an
 * interest currency, a contract for prices or dividends, or a volatility curve key. Each set*Ref
 * method fixes the type, the target and the channel together. serialize writes
 * type#channel#target#, and parse splits on '#' to rebuild the message, so no field's text may
 * contain '#'. Which target field matters depends on refType; the other target fields stay null or
 * keep earlier values.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.Controller;
import com.ib.nia.histdb.VolCurveKeyCodec;
import com.ib.nia.refstore.ChannelMapping;

/**
 * A message object for changing the source of rates/prices on specific
 * channel/symbol 
 */

public class ChannelChangeMessage extends Message {

	/**
	 * Selects which of interest, contract or ref is written by serialize and rebuilt by parse.
	 */
	private ChannelChgMessage.RefType refType;
	// one of the below attribute should identify the ref
	private Currency interest;
	private ConId contract;

	// the new chnl where rates will be pulled from
	private ChannelMapping refStore;
	/** identifies the ref for the REF type */
	private ContractSpec ref;
	

	@Override
	public boolean isCacheable() {
		return true;
	}

	public ChannelChangeMessage(long id, Controller c) {
		super(id,c);
	}

	/**
	 * Points this message at an interest ref.
	 */
	public void setInterestRef(Currency cr, ChannelMapping store) {
		refType = ChannelChgMessage.RefType.INTEREST;
		interest = cr;
		refStore = store;
	}

	/**
	 * Points this message at a dividend ref.
	 */
	public void setDividendRef(ConId conid, ChannelMapping store) {
		refType = ChannelChgMessage.RefType.DIVIDEND;
		contract = conid;
		refStore = store;
	}

	/**
	 * Works like setDividendRef but tags the message PRICE; like the other set*Ref methods, it
	 * leaves the unused target field as it was, so an earlier interest stays set.
	 */
	public void setPriceRef(ConId conid, ChannelMapping store) {
		refType = ChannelChgMessage.RefType.PRICE;
		contract = conid;
		refStore = store;
	}

	public ChannelMapping getRefStore() {
		return refStore;
	}

	public void setRefStore(ChannelMapping refStore) {
		this.refStore = refStore;
	}

	public ConId getContract() {
		return contract;
	}

	public void setContract(ConId contract) {
		this.contract = contract;
	}

	public Currency getInterest() {
		return interest;
	}

	public void setInterest(Currency interest) {
		this.interest = interest;
	}

	public ChannelChgMessage.RefType getRefType() {
		return refType;
	}

	public void setRefType(ChannelChgMessage.RefType refType) {
		this.refType = refType;
	}

	public ContractSpec getRef() {
		return ref;
	}

	public void setRef(ContractSpec ref) {
		this.ref = ref;
	}
	
	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		// The layout is TYPE#c#k#, where c is the channel text and k the target text; any type not
		// listed in the switch writes only the first two fields.
		sb.append( refType.toString() ).append( "#" );
		sb.append(refStore.toString() ).append( "#" );
		
		switch (refType) {
		case PRICE:
		case DIVIDEND:
			sb.append( contract.toString() ).append( "#");
			break;
		case INTEREST:
			sb.append(interest.toString() ).append( "#" );
			break;
		case VOLCURVE:
			sb.append( VolCurveKeyCodec.getInstance().serialize(ref)).append( "#");
			break;
		default:
			break;
		}
		return sb.toString();
	}
	
	public static ChannelChangeMessage parse( String msg, long id, Controller c ) {
		// split drops trailing empty strings, so the trailing '#' from serialize adds no element;
		// arr holds two entries for types with no target and three otherwise.
		String[] arr = msg.split( "#" );
		
		ChannelChgMessage.RefType ref = ChannelChgMessage.RefType.valueOf( arr[0] );
		ChannelChangeMessage cc2 = new ChannelChangeMessage( id, c );
		ChannelMapping store = ChannelMapping.parse( arr[1] );
		// These are set before the switch so that types with no target still get their type and
		// channel; the set*Ref calls then assign the same values again.
		cc2.setRefType( ref );
		cc2.setRefStore( store );
		
		switch (ref) {
		case PRICE:
			cc2.setPriceRef( ConId.parse( arr[2] ), store );
			break;
		case DIVIDEND:
			cc2.setDividendRef( ConId.parse( arr[2] ), store );
			break;
		case INTEREST:
			cc2.setInterestRef( new Currency( arr[2] ), store );
			break;
		case VOLCURVE:
			// VOLCURVE fills only ref, so contract and interest stay null.
			cc2.setRef( VolCurveKeyCodec.getInstance().deserialize(arr[2]) );
			break;
		default:
			break;
		}
		
		
		return cc2;
	}


	@Override
	public MsgName getMsgName() {
		return MsgName.ChnlChg;
	}

}
