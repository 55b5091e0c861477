/*
 * Switches the reference store to a new channel for one kind of reference data (dividends,
 * interest, prices or a volatility curve) and then pushes whatever the store holds after the
 * switch into the model organizer. Messages in a batch are handled in order. The registry's
 * organizer and store are fetched once per batch. When the organizer has a navigation task,
 * dividend and interest switches are first recorded on it as a reference. They are recorded again
 * as a contract or interest entry only if data is already present.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.message.ChannelChangeMessage;
import com.ib.nia.control.message.ChannelChgMessage.RefType;
import com.ib.nia.control.message.Message;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.OptionModelParams;
import com.ib.nia.model.data.VolCurveData;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionExpiry;
import com.ib.nia.model.task.ModelNavTask;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.RefDataStore;

public class ChannelChangeHandler implements MessageHandler {

    @Override
    public Class<?> getMessageType() {
        return ChannelChangeMessage.class;
    }

    @Override
    public void handle(Message[] messages) {
        ModelRegistry modelRegistry = ModelRegistry.getInstance();
        ModelOrganizer organizer = modelRegistry.getOrganizer();
        RefDataStore refDataStore = modelRegistry.getRefStore();

        for (Message message: messages) {
            ChannelChangeMessage channelMsg = (ChannelChangeMessage)message;
            RefType refType = channelMsg.getRefType();
            ConId conId = channelMsg.getContract();
            ChannelMapping refStore = channelMsg.getRefStore();

            // The task is read fresh for each message and may be null. Every use below is guarded,
            // so switches still reach the store when no task exists.
            ModelNavTask task = organizer.getTask();

            switch (refType) {
            case DIVIDEND:
                JoltLog.info(this, "switch dividend channel", conId, refStore);

                refDataStore.setDividendChannel(conId, refStore);
                if (task != null)
                    task.addContractRef(conId, refStore);

                // notify organizer if the refstore holds a dividend for the contract
                DividendSchedule yield = refDataStore.getDividend(conId);
                // The dividend lookup runs after setDividendChannel, so it reflects the store
                // after the switch. If nothing is held yet, the organizer is not notified and only
                // the reference is added to the task.
                if (yield != null) {
                    organizer.onDividendUpdate(conId);
                    if (task != null) {
                        task.addContract(conId, refStore);
                    }
                }
                break;
            case INTEREST:
                JoltLog.info(this, "switch interest channel", conId, refStore);

                // Interest channels are keyed by the message's currency rather than by the
                // contract id read above.
                Currency currency = channelMsg.getInterest();
                refDataStore.setInterestChannel(currency, refStore);
                if (task != null)
                    task.addInterestRef(currency, refStore);

                // notify organizer if the refstore holds a rate for the currency
                RateCurve rate = refDataStore.getInterestRate(currency);
                // As with dividends, the rate is read after setInterestChannel, and onRateChanged
                // fires only when a curve is already present.
                if (rate != null) {
                    organizer.onRateChanged(currency);
                    if (task != null) {
                        task.addInterest(currency, refStore);
                    }
                }
                break;
            case PRICE:
                JoltLog.info(this, "switch price channel", conId, refStore);

                // update the price channel
                refDataStore.setPriceChannel(conId, refStore);
                // A price switch only records the channel. It sends no organizer notification and
                // makes no task update; later quotes are compared against this mapping to decide
                // whether to refresh.
                break;
            case VOLCURVE:
                // update volatility curve for corresponding node in organizer
                OptionExpiry opLine = organizer.getVolCurve(channelMsg.getRef());

                // A curve reference with no matching expiry node is skipped with continue, which
                // moves on to the next message instead of only leaving the switch.
                if (opLine == null) {
                    JoltLog.debug(this, "exp node doesn't exist");
                    continue;
                }

                OptionModelParams modelParams = opLine.getModelParams();
                JoltLog.info(this, "switch volCurve channel", modelParams.getExpiry(), modelParams.getOptionStyle(), refStore);

                refDataStore.setVolCurveChannel(modelParams, refStore);

                VolCurveData volCurve = refDataStore.getVolCurve(modelParams);
                // Both branches overwrite the node's volatility input. A channel with no curve
                // therefore clears the earlier curve instead of leaving it in place.
                if (volCurve != null) {
                    // update contract line with curve
                    opLine.setVolModelInput(volCurve);
                } else {
                    // clear the curve
                    opLine.setVolModelInput(null);
                }

                // The refresh is requested after the input is set, so it runs against the new
                // curve or the cleared one.
                opLine.requestRefresh(true);
                break;
            // Any other reference type is ignored for this message.
            default:
                break;
            }
        }
    }
}
