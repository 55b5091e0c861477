package com.ib.nia.control.message;

import com.ib.jolt.ref.price.PricedInstrument;
import com.ib.nia.control.Controller;

/**
 * A simple message for sending price distributions.
 * This message is fully local and should not be serialized.
 */
public class PriceDistributionMessage extends Message {
    /**
     * Local message with no string form and no parse method. serialize returns null.
     */
    final PricedInstrument distribution;
    
    
    public PriceDistributionMessage(long id, Controller controller, PricedInstrument pri) {
        super(id, controller);
        distribution = pri;
    }
        
    @Override
    public boolean isCacheable() {
        // Never cached.
        return false;
    }
   
    public PricedInstrument getDistribution() {
        return distribution;
    }
    
	@Override
	public MsgName getMsgName() {
		return MsgName.PriceDist;
	}

	@Override
	public String serialize() {
		return null;
	}

}
