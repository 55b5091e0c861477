/*
 * Turns contracts, dividend schedules, rate curves, ticks and volatility values into messages.
 * Each message is stamped with NiaBaseTime's current time, bound to one DispatchController, and
 * placed on the shared QueueInstance queue. Nothing is queued after close() or while
 * NiaConfig.debugLevel is nonzero.
 */
package com.ib.nia.env;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.price.Tick;
import com.ib.nia.control.Controller;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.BackupVolMessage;
import com.ib.nia.control.message.ContractMessage;
import com.ib.nia.control.message.DividendMessage;
import com.ib.nia.control.message.InterestDataMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.QuoteMessage;
import com.ib.nia.refstore.ChannelMapping;

import jutils.Logger2;

public class MessageDispatcher {
    
    private final Controller dbStore;

    private boolean closed = false;

    public MessageDispatcher(String dbDir) {
        // The controller receives this dispatcher and the directory, and every message built below
        // carries it as its target.
        this.dbStore = new DispatchController(this,dbDir);
    }
    
    public void sendContract(Contract contract) {
        Message message = new ContractMessage(currentTime(), dbStore, contract);
        enqueue(message);
    }

    public void sendDividend(DividendSchedule schedule, ChannelMapping ref) {
        Message message = new DividendMessage(currentTime(), dbStore, schedule, ref);
        enqueue(message);
    }

    public void sendInterest(RateCurve curve, ChannelMapping ref) {
        Message message = new InterestDataMessage(currentTime(), dbStore , curve, ref);
        enqueue(message);
    }

    public void sendPrice(Tick tick, ChannelMapping ref) {
        Message message = new QuoteMessage(currentTime(), dbStore , tick, ref);
        enqueue(message);
    }

    public void sendValue(ConId conId, double volatility) {
        Message message = new BackupVolMessage(currentTime(), dbStore, conId, volatility);
        enqueue(message);

    	// The volatility message is queued before this increment, so only later sends are dropped
    	// once debugLevel turns nonzero.
    	if (Logger2.flag) {
        	NiaConfig.debugLevel++;
    	}
    }

    public void close() {
        closed = true;
    }
    
    private void enqueue(Message message) {
        // Rejected messages are discarded, not buffered, and closed is never cleared, so a closed
        // dispatcher stays silent.
        if (NiaConfig.debugLevel == 0 && !closed) {
        	QueueInstance.getInstance().enqueue(message);
        }
    }
    
    private long currentTime() {
        return NiaBaseTime.getInstance().getCurrentTime();
    }
}
