/*
 * Checks that bid/ask ticks survive serialize and Tick.parse, that flag-driven quote prices return
 * NaN for unset fields, and that a Price uses the mid only when both sides are set and otherwise
 * falls back to the last price.
 */
package com.ib.jolt.ref.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ib.jolt.ref.contract.ConId;

public class TickTest {

    @Test
    public void ticksGiveBidAndAskAndSurviveSerializing() {
        Tick tick = Tick.parse(new BidAskTick(new ConId(265598), 99.5f, 100.5f).serialize());
        assertEquals(new ConId(265598), tick.getContract());
        assertEquals(99.5f, tick.bid(), 0);
        assertEquals(100.5f, tick.ask(), 0);
        // A bid/ask tick carries no last price, which reads as NaN rather than 0.
        assertTrue(Float.isNaN(tick.last()));
    }

    @Test
    public void quotePriceGivesNaNForAnUnsetSide() {
        // The text joins the contract id, the flag value and the price with @, and parse returns a
        // QuotePrice for it; the cast fails otherwise.
        QuotePrice bidOnly = (QuotePrice) Tick.parse("8314@" + Tick.BID_FLAG + "@42.5");
        assertEquals(42.5f, bidOnly.bid(), 0);
        assertTrue(Float.isNaN(bidOnly.ask()));
        assertTrue(Float.isNaN(bidOnly.last()));
        assertTrue(Float.isNaN(bidOnly.close()));
        // The single value fills whichever field its flag names, here the close.
        assertEquals(42.5f, new QuotePrice(new ConId(8314), 42.5f, Tick.CLOSE_FLAG).close(), 0);
    }

    @Test
    public void quotePriceWithBidAndAskSurvivesSerializing() {
        // One value is set with three flags; after the round trip the flags are kept and ask and
        // last both read 42.5.
        Tick tick = Tick.parse(new QuotePrice(new ConId(8314), 42.5f, Tick.BID_FLAG | Tick.ASK_FLAG | Tick.LAST_FLAG).serialize());
        assertEquals(Tick.BID_FLAG | Tick.ASK_FLAG | Tick.LAST_FLAG, tick.getFlags());
        assertEquals(42.5f, tick.ask(), 0);
        assertEquals(42.5f, tick.last(), 0);
    }

    @Test
    public void priceFromTicksGivesMidOnlyWithBothSidesAndFallsBackToLast() {
        Tick tick = new BidAskTick(new ConId(8314), 99.5f, 100.5f);
        Price price = new Price(tick.getContract());
        price.setBid(tick.bid());
        price.setLast(98.0);
        // With only the bid set there is no mid, so the preferred method is LAST_FLAG and the
        // value is the last price, 98.
        assertTrue(Double.isNaN(price.getMid()));
        assertEquals(Tick.LAST_FLAG, price.getPreferPriceMethod());
        assertEquals(98.0, price.getValue(), 0);
        price.setAsk(tick.ask());
        // (99.5 + 100.5) / 2 = 100, and the value switches from last to mid.
        assertEquals(100.0, price.getMid(), 0);
        assertEquals(100.0, price.getValue(), 0);
        assertTrue(Double.isNaN(Price.UNAVAILABLE.getValue()));
    }
}
