/*
 * Checks that ContractRemoveHandler reprices a basket from quote messages for one of its legs. The
 * basket has a cash leg of 10 and two units of the stock, so a last of 50 gives 10 + 2 × 50 = 110
 * and a close of 48 gives 10 + 2 × 48 = 106. The ModelRegistry is built over the store before the
 * handler runs, and the After method resets it.
 */
package com.ib.nia.control.handler;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.SimpleCashLeg;
import com.ib.jolt.ref.contract.SimpleComboLeg;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.price.QuotePrice;
import com.ib.jolt.ref.price.Tick;
import com.ib.nia.AnalyticsJobsTest.Stock;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.QuoteMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.RefDataStore;

/** Quotes of a basket's leg reprice the basket: its last from the legs' last prices, its close from their closes. */
public class ContractRemoveHandlerTest {

    @After
    public void dropRegistry() {
        ModelRegistry.resetInstance();
    }

    @Test
    public void aLegsLastAndClosePriceTheBasketsLastAndClose() throws Exception {
        RefDataStore refStore = new RefDataStore();
        new ModelRegistry(refStore, new ModelOrganizer(refStore));
        Stock leg = new Stock(8314, "IBM");
        refStore.getContractStore().update(leg);
        BasketContract basket = new BasketContract(new ConId(9001), "IBM2", Currency.USD, new SimpleCashLeg(Currency.USD, 10),
                new SimpleComboLeg[] { new SimpleComboLeg(leg.getConId(), 2) });
        refStore.getContractStore().update(basket);

        // Both quotes arrive in one batch, a LAST_FLAG quote and a CLOSE_FLAG quote. Each must
        // update only its own field of the basket's price, so neither value overwrites the other.
        new ContractRemoveHandler().handle(new Message[] {
                new QuoteMessage(1, null, new QuotePrice(leg.getConId(), 50f, Tick.LAST_FLAG), ChannelMapping.DEFAULT),
                new QuoteMessage(1, null, new QuotePrice(leg.getConId(), 48f, Tick.CLOSE_FLAG), ChannelMapping.DEFAULT) });
        Price price = refStore.getPrice(basket.getConId());
        assertEquals(10 + 2 * 50, price.getLast(), 0);
        assertEquals(10 + 2 * 48, price.getClose(), 0);
    }
}
