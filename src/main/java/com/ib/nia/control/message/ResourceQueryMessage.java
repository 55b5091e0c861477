/*
 * Asks for the resource behind an interest currency or a contract ref on a given channel. The
 * three constructors cover a contract query, a contract query with a flag, and an interest query
 * whose type is fixed to INTEREST; each leaves the unused target null. serialize joins
 * type@channel@flag@target with '@'. parse picks the constructor from the type, so INTEREST
 * rebuilds from a currency code and every other type rebuilds from a conid.
 */
package com.ib.nia.control.message;

import java.text.ParseException;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.Controller;
import com.ib.nia.refstore.ChannelMapping;

/**
 * Requests the resource for an interest or contract ref on a channel.
 * This message is not cacheable.
 */
public class ResourceQueryMessage extends Message{
	private final ChannelMapping refStore;
	private final ConId contract;
	private final Currency interest;
	private final ResourceQueryMsg.ResourceQueryType queryType;
	/**
	 * Only the second constructor can set this; the other two fix it to false.
	 */
	private final boolean flag;

	public ResourceQueryMessage(long id, Controller controller, ChannelMapping refStore, ConId contract,
			ResourceQueryMsg.ResourceQueryType queryType) {
		super(id ,controller);
		this.refStore = refStore;
		this.contract = contract;
		this.queryType = queryType;
		this.interest = null;
		this.flag = false;
	}

	public ResourceQueryMessage(long id, Controller controller, ChannelMapping refStore, ConId contract,
			ResourceQueryMsg.ResourceQueryType queryType, boolean isEffectAllCl) {
		super(id ,controller);
		this.refStore = refStore;
		this.contract = contract;
		this.queryType = queryType;
		this.interest = null;
		this.flag = isEffectAllCl;
	}

	public ResourceQueryMessage(long id, Controller controller,	ChannelMapping refStore, Currency interest) {
		super(id , controller);
		this.refStore = refStore;
		this.contract = null;
		this.queryType = ResourceQueryMsg.ResourceQueryType.INTEREST;
		this.interest = interest;
		this.flag = false;
	}

	public ChannelMapping getRefStore() {
		return refStore;
	}

	public ConId getContract() {
		return contract;
	}

	public ResourceQueryMsg.ResourceQueryType getQueryType() {
		return queryType;
	}

	public boolean isFlag() {
		return flag;
	}

	public Currency getInterest() {
		return interest;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
	
	@Override
	public MsgName getMsgName() {
		return MsgName.Resource;
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		// The separator here is '@', not the '#' used by the sibling messages, so none of the four
		// fields' text may contain '@'; a contract query with flag true gives T@c@true@k.
		sb.append( queryType ).append( "@");
		sb.append( refStore ).append( "@");
		sb.append( flag ).append( "@");
		// Choosing the last field by type mirrors parse; StringBuilder writes a null target as the
		// text "null".
		if(queryType.equals(ResourceQueryMsg.ResourceQueryType.INTEREST))
			sb.append(  interest );
		else
			sb.append( contract );

		return sb.toString();
	}

	public static ResourceQueryMessage parse( String stringForm, long id, Controller c ) throws ParseException {
		String[] arr = stringForm.split("@");
		ResourceQueryMsg.ResourceQueryType ref = ResourceQueryMsg.ResourceQueryType.valueOf( arr[0] );
		ChannelMapping store = ChannelMapping.parse( arr[1] );
		Boolean flag = Boolean.valueOf(arr[2]);
		// The interest branch ignores the parsed flag, which matches the interest constructor
		// always setting it to false.
		if(ref.equals(ResourceQueryMsg.ResourceQueryType.INTEREST)){
			Currency currency = Currency.fromCode(arr[3]);
			return new ResourceQueryMessage( id, c, store, currency);
		}
		else{
			ConId conid = ConId.parse( arr[3] );
			return new ResourceQueryMessage( id, c, store, conid , ref, flag );
		}
	}
}
