/*
 * Drives ChannelChangeHandler with batches of ChannelChangeMessages against a new RefDataStore,
 * and checks which price channel the store reports for one stock afterwards. Before each test a
 * ModelRegistry is built over the store with a ModelOrganizer and then discarded, and the stock is
 * added to the contract store. After each test resetInstance clears the registry, so each test
 * works with the registry it built itself.
 */
package com.ib.nia.control.handler;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.AnalyticsJobsTest.Stock;
import com.ib.nia.control.message.ChannelChangeMessage;
import com.ib.nia.control.message.ChannelChgMessage.RefType;
import com.ib.nia.control.message.Message;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.OptionModelParams;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.RefDataStore;

/** A channel change for a vol curve the model tree lacks is skipped, and the rest of its batch still applies. */
public class ChannelChangeHandlerTest {

    final RefDataStore refStore = new RefDataStore();
    final Stock ibm = new Stock(8314, "IBM");

    @Before
    public void registerStore() {
        // The registry is not kept in a field, and the After method calls resetInstance, so the
        // registry is reached later as a shared instance rather than through this reference.
        new ModelRegistry(refStore, new ModelOrganizer(refStore));
        refStore.getContractStore().update(ibm);
    }

    @After
    public void dropRegistry() {
        ModelRegistry.resetInstance();
    }

    @Test
    public void aMissingCurveDoesNotDropTheRestOfTheBatch() throws Exception {
        ChannelChangeMessage curve = new ChannelChangeMessage(1, null);
        curve.setRefType(RefType.VOLCURVE);
        curve.setRefStore(ChannelMapping.ALT);
        // The contract 4711 named here was never added to the store, so the model tree has no
        // place for this vol curve.
        curve.setRef(new OptionModelParams(new ConId(4711), new ExpiryDate("20300118"), Currency.USD, false, null, null,
                OptionContract.ExStyle.EUROPEAN, OptionContract.OptStyle.OPT));
        ChannelChangeMessage price = new ChannelChangeMessage(1, null);
        price.setPriceRef(ibm.getConId(), ChannelMapping.ALT);

        // The curve message comes first. The price change after it can only take effect if the
        // missing curve is skipped rather than ending the whole batch.
        new ChannelChangeHandler().handle(new Message[] { curve, price });
        assertEquals(ChannelMapping.ALT, refStore.getPriceChannel(ibm.getConId()));
    }

    @Test
    public void aPriceChannelSwitchedAwayFromAChannelWithoutPricesApplies() throws Exception {
        ChannelChangeMessage toAlt = new ChannelChangeMessage(1, null);
        toAlt.setPriceRef(ibm.getConId(), ChannelMapping.ALT);
        ChannelChangeMessage back = new ChannelChangeMessage(1, null);
        back.setPriceRef(ibm.getConId(), ChannelMapping.DEFAULT);

        // Both messages change the same stock's price channel in one batch. The later one, back to
        // DEFAULT, must win, even though the stock has no prices on ALT.
        new ChannelChangeHandler().handle(new Message[] { toAlt, back });
        assertEquals(ChannelMapping.DEFAULT, refStore.getPriceChannel(ibm.getConId()));
    }
}
