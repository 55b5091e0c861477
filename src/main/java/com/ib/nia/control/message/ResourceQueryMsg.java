package com.ib.nia.control.message;

/**
 * What a resource query (ResourceQueryMessage) asks the host for.
 */
public interface ResourceQueryMsg {

	enum ResourceQueryType { CONTRACT, PRICE, VOL, INTEREST, DIVIDENED, DEL_CTR }
}
