/*
 * Tests PriceDataRequest, which answers a PriceCallback with a price from an IBM contract's market
 * data or with a timeout. Each request is constructed and then the test waits up to five seconds
 * on the results queue, so a timed-out request shows as the string "timeout" and no answer at all
 * as null. Prices reach the session as messages built by the price helper.
 */
package jclient;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import jconnection.Message;

/** A one-shot price request takes its price type from the stream (live after a snapshot), or times out. */
public class PriceDataRequestTest {
    private final ClientSession session = new ClientSession(null, null, null);
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
    private final PriceCallback callback = new PriceCallback() {
        public void onPrice(double price) { results.add(price); }
        public void onTimeout() { results.add("timeout"); }
    };

    private void price(String type, String price) {
        // Each message carries the symbol IBM, the exchange NYSE, a price type and a price,
        // matching the contract the request looks up.
        session.processMessage(new Message(2).set(55, "IBM").set(207, "NYSE").set(269, type).set(270, price).body());
    }

    private Object request(PriceType type, int timeoutMs) throws InterruptedException {
        return request(type, timeoutMs, false);
    }

    private Object request(PriceType type, int timeoutMs, boolean fallback) throws InterruptedException {
        // Constructing the request is enough to start it; the object is not kept, and the answer
        // arrives only through the callback.
        new PriceDataRequest(session.getContractManager().getContract("IBM", "NYSE").getMarketData(), type, timeoutMs, callback, fallback);
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void requestGetsItsPriceTypeFromTheStream() throws Exception {
        // Prices arrive 200 ms after the thread starts, so the BID request made meanwhile has to
        // wait on the stream rather than find a stored price.
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            price("ASK", "101.75");
            price("BID", "101.5");
        }).start();
        assertEquals(101.5, request(PriceType.BID, PriceDataRequest.LONG_TIMEOUT_MS));
        // With ASK 101.75 and BID 101.5 already stored, the midpoint is (101.75 + 101.5) / 2 =
        // 101.625, answered within the 100 ms timeout.
        assertEquals(101.625, request(PriceType.BIDASK_MIDPOINT, 100));
    }

    @Test
    public void timeoutFallsBackToTheCloseOnlyForLastOrClose() throws Exception {
        assertEquals("timeout", request(PriceType.LAST_OR_CLOSE, 100));
        // After a CLOSE of 99.0 a LAST_OR_CLOSE request falls back to it, while a plain LAST
        // request still times out.
        price("CLOSE", "99.0");
        assertEquals(99.0, request(PriceType.LAST_OR_CLOSE, 100));
        assertEquals("timeout", request(PriceType.LAST, 100));
    }

    /** Prices round to the contract's tick in decimal: 100.1 stays 100.1. */
    @Test
    public void pricesRoundToTheTick() {
        jmarketrules.MarketRules rules = session.getContractManager().getContract("IBM", "NYSE").getMarketRules();
        assertEquals(Double.valueOf(100.1), Double.valueOf(rules.roundPrice(100.1)));
        // 100.104 rounds to the tick and gives exactly 100.1; comparing boxed Doubles makes the
        // check exact, with no delta.
        assertEquals(Double.valueOf(100.1), Double.valueOf(rules.roundPrice(100.104)));
    }

    @Test
    public void snapshotPriceServesOnlyAFallbackRequest() throws Exception {
        // The extra field with value 0 is what sets this BID apart from the price helper's
        // messages; only the request made with fallback takes the 98.5.
        session.processMessage(new Message(2).set(55, "IBM").set(269, "BID").set(270, "98.5").set(263, 0).body());
        assertEquals("timeout", request(PriceType.BID, 100));
        assertEquals(98.5, request(PriceType.BID, 100, true));
        // a later live price makes the data live, and answers requests with or without fallback
        price("LAST", "300.6");
        assertEquals(300.6, request(PriceType.LAST, 100));
        assertEquals(300.6, request(PriceType.LAST, 100, true));
    }
}
