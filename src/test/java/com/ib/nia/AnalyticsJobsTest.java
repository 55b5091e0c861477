/*
 * Runs the analytics engine in process. Class setup points the data directory at a temporary
 * folder and builds a reference store, a model organizer and a registry. It sets the implied-vol
 * pacing, starts an implied-vol service for a call option, then feeds contracts, a flat 5 % USD
 * curve, a dividend and bid/ask quotes through a MessageDispatcher, and waits for the first vol.
 * The tests share this state: they read the store and the model tree, compare vols and model
 * prices against a Black-Scholes call written out here, change pacing and price channels,
 * subscribe a quote holder and register a custom scenario. Results arrive asynchronously, so each
 * check polls with waitFor.
 */
package com.ib.nia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.price.BidAskTick;
import com.ib.jolt.ref.price.PriceHolder;
import com.ib.jolt.util.PriceListener;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.env.ContractStoreListener;
import com.ib.nia.env.MessageDispatcher;
import com.ib.nia.env.NiaConfig;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.ImpliedVolService;
import com.ib.nia.service.ModelNavApi;
import com.ib.nia.service.ModelPriceService;
import com.ib.nia.service.ServicePacingControlIf.PacingType;
import com.ib.nia.model.data.ModelResult;
import com.ib.nia.model.organizer.OptionExpiry;
import com.ib.nia.model.task.ServiceTask;
import com.ib.nia.model.task.SubscriptionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import com.ib.nia.service.ServiceContextHolder;

/** Contracts, prices, a rate and a dividend fed to the engine reach its store and model tree (a missing contract is asked back); subscriptions get implied vols and model prices computed from the prices; pacing and price channel changes take effect. */
public class AnalyticsJobsTest {

    /**
     * Equality and hashing use the ConId alone, so any Contract with the same id equals this one.
     */
    public static class Stock implements Contract {
        final ConId id; final String symbol;
        public Stock(int id, String symbol) { this.id = new ConId(id); this.symbol = symbol; }
        public AssetType getAssetType() { return AssetType.STK; }
        public ConId getConId() { return id; }
        public Currency getCurrency() { return Currency.USD; }
        public String getSymbol() { return symbol; }
        public boolean hasUnderlying() { return false; }
        public Contract getRootContract() { return this; }
        @Override public boolean equals(Object o) { return o instanceof Contract && ((Contract)o).getConId().equals(id); }
        @Override public int hashCode() { return id.hashCode(); }
    }

    /**
     * Takes the symbol of its underlying and reports the underlying as its root contract; exercise
     * is always European.
     */
    static class Option extends Stock implements OptionContract {
        Contract underlying; final ExpiryDate expiry; final BigDecimal strike; final Right right;
        Option(int id, Contract underlying, String expiry, int strike, Right right) throws Exception {
            super(id, underlying.getSymbol());
            this.underlying = underlying; this.expiry = new ExpiryDate(expiry); this.strike = BigDecimal.valueOf(strike); this.right = right;
        }
        @Override public AssetType getAssetType() { return AssetType.OPT; }
        @Override public boolean hasUnderlying() { return true; }
        public Contract getUnderlying() { return underlying; }
        public void setUnderlying(Contract c) { underlying = c; }
        @Override public Contract getRootContract() { return underlying; }
        public ExpiryDate getExpiry() { return expiry; }
        public BigDecimal getStrike() { return strike; }
        public Right getRight() { return right; }
        public ExStyle getExStyle() { return ExStyle.EUROPEAN; }
    }

    /**
     * Records only clearContract calls, in a concurrent set; setup waits for the call's id to
     * appear there.
     */
    static class Listener implements ContractStoreListener {
        final Set<ConId> asked = ConcurrentHashMap.newKeySet();
        public void clearContract(ConId conId) { asked.add(conId); }
        public void storeInterest(Currency currency, ChannelMapping ref) { }
        public void storeContract(ConId conId, ChannelMapping ref) { }
        public void removeContract(ConId conId) { }
        public void putContract(ConId conId, ChannelMapping ref) { }
        public void updateContract(ConId conId, ChannelMapping ref) { }
        public void dropContract(ConId conId) { }
        public void storeDividend(ConId conId, ChannelMapping ref) { }
    }

    /**
     * Collects each model-price map update keyed by ConId; later updates overwrite earlier
     * entries.
     */
    static class Prices extends ModelPriceService {
        final Map<ConId, ModelResult> prices = new ConcurrentHashMap<>();
        Prices(ConId id) { super(id); }
        @Override public void onMapUpdate(Map map) { prices.putAll(map); }
    }

    /**
     * Collects implied-vol map updates keyed by ConId; later updates overwrite earlier entries.
     */
    static class Vols extends ImpliedVolService {
        final Map<ConId, DataValue> vols = new ConcurrentHashMap<>();
        Vols(ConId... ids) { super(Arrays.asList(ids)); }
        @Override public void onImpliedVolMap(Map map) { vols.putAll(map); }
    }

    static <T> T waitFor(java.util.concurrent.Callable<T> c) throws Exception {
        // Polls up to 600 times, 50 ms apart (about 30 s), returning the first non-null result;
        // null means "not yet".
        for (int i = 0; i < 600; i++) { T v = c.call(); if (v != null) return v; Thread.sleep(50); }
        throw new AssertionError("timed out");
    }

    /** Black-Scholes call on the spot less the dividends' present value, written out here. */
    static double call(double s, double k, double t, double r, double pv, double vol) {
        // The forward input is the spot less the dividends' present value; only the strike is
        // discounted, by e^(−rt).
        double f = s - pv, sd = vol * Math.sqrt(t);
        double d1 = (Math.log(f / k) + (r + vol * vol / 2) * t) / sd;
        return f * normal(d1) - k * Math.exp(-r * t) * normal(d1 - sd);
    }

    static double normal(double x) {
        // Abramowitz-Stegun 26.2.17
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double p = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI)
                * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return x >= 0 ? 1 - p : p;
    }

    /**
     * These fields are shared by every test; call and vols are assigned in setup.
     */
    static RefDataStore refStore;
    static ModelOrganizer organizer;
    static Listener listener = new Listener();
    static MessageDispatcher feed;
    static Stock ibm = new Stock(8314, "IBM");
    static Option call;
    static Vols vols;

    @BeforeClass
    public static void start() throws Exception {
        File dir = Files.createTempDirectory("niajobs").toFile();
        NiaConfig.getInstance().setDataDir(dir.getPath() + File.separator);
        refStore = new RefDataStore();
        organizer = new ModelOrganizer(refStore);
        // Built only for its effect of wiring the store, the organizer and the listener; the
        // instance is not kept.
        new ModelRegistry(refStore, organizer, listener);
        call = new Option(1001, ibm, "20300118", 100, OptionContract.Right.CALL);
        // Pacing is set before the vol service starts, so its task is created with the 500 period
        // checked later.
        ServiceContextHolder.getService().getModelNav().setPacing(PacingType.IV, 500);
        waitFor(() -> SubscriptionManager.getInstance().getPacing(PacingType.IV) == 500 ? Boolean.TRUE : null);
        vols = new Vols(call.getConId());
        ServiceContextHolder.getService().createService(vols).start();
        // The vol service is started before any contract is sent, so the engine asks back for the
        // unknown call; setup waits for that.
        waitFor(() -> listener.asked.contains(call.getConId()) ? Boolean.TRUE : null);

        feed = new MessageDispatcher(dir.getPath());
        feed.sendContract(ibm);
        feed.sendContract(call);
        feed.sendInterest(RateCurve.parse("USD,5.0@20200101,5.0@20400101,"), ChannelMapping.DEFAULT);
        feed.sendDividend(DividendSchedule.parse("8314,false,0.5@20290301,"), ChannelMapping.DEFAULT);
        feed.sendPrice(new BidAskTick(ibm.getConId(), 99.9f, 100.1f), ChannelMapping.DEFAULT);
        // The call's quotes give a mid of 20.2 and a bid of 20.0, the prices the vols must
        // reproduce.
        feed.sendPrice(new BidAskTick(call.getConId(), 20.0f, 20.4f), ChannelMapping.DEFAULT);
        waitFor(() -> vols.vols.get(call.getConId()));
    }

    @AfterClass
    public static void stop() {
        // Shuts down the shared service once every test has run.
        ServiceContextHolder.getService().shutdown();
    }

    @Test
    public void fedDataReachesTheStoreAndTheModelTree() {
        assertTrue(listener.asked.contains(call.getConId()));
        // The stored IBM value is the mid: (99.9 + 100.1) / 2 = 100.
        assertEquals(100.0, refStore.getPrice(ibm.getConId()).getValue(), 1e-4);
        assertNotNull(refStore.getDividend(ibm.getConId()));
        assertNotNull(refStore.getInterestRate(Currency.USD));
        assertEquals(100.0, organizer.getUnderlying(ibm).getPrice().getValue(), 1e-4);
        OptionExpiry expiry = organizer.getOptionState(call).getUnderlying();
        // the dividend and the rate reached the call's expiry
        assertEquals(0.5 * Math.exp(-expiry.getInterest() * ExpiryDate.yearFraction(new ExpiryDate(organizer.getBaseTime()), dividendDate())), expiry.getPvDividend(), 1e-3);
        assertTrue(expiry.getInterest() > 0.04 && expiry.getInterest() < 0.06);
    }

    /** A later curve of the feed, at the same rates so the other cases' values stay, is the one the store holds. */
    @Test
    public void aLaterRateCurveOfTheFeedReplacesTheFirst() throws Exception {
        RateCurve later = RateCurve.parse("USD,5.0@20200101,5.0@20400101,");
        feed.sendInterest(later, ChannelMapping.DEFAULT);
        // An identity check: the store must hold the new object, even though its rates equal the
        // first curve's.
        waitFor(() -> refStore.getInterestRate(Currency.USD) == later ? Boolean.TRUE : null);
    }

    static ExpiryDate dividendDate() {
        try { return new ExpiryDate("20290301"); } catch (java.text.ParseException e) { throw new AssertionError(e); }
    }

    @Test
    public void impliedVolsAndModelPricesComeFromThePrices() throws Exception {
        // Takes the first task of the vol subscription; its period is the 500 set in setup.
        ServiceTask ivTask = (ServiceTask) SubscriptionManager.getInstance().getTasks(vols).iterator().next();
        assertEquals(500, ivTask.getPeriod());
        ServiceContextHolder.getService().getModelNav().setPacing(PacingType.IV, 400);
        // A pacing change reaches a task that is already running.
        waitFor(() -> ivTask.getPeriod() == 400 ? Boolean.TRUE : null);
        OptionExpiry expiry = organizer.getOptionState(call).getUnderlying();
        double t = expiry.adjustedTime(), r = expiry.getInterest(), pv = expiry.getPvDividend();
        DataValue vol = vols.vols.get(call.getConId());
        // Inverting the quotes: the mid vol reprices the at-the-money call to 20.2 and the bid vol
        // reprices it to 20.0.
        assertEquals(20.2, call(100, 100, t, r, pv, vol.getMid()), 1e-3);
        assertEquals(20.0, call(100, 100, t, r, pv, vol.getBid()), 1e-3);

        Prices prices = new Prices(call.getConId());
        ServiceContextHolder.getService().createService(prices).start();
        ModelResult price = waitFor(() -> prices.prices.get(call.getConId()));
        // The model price equals the local Black-Scholes call at the volatility the result
        // reports.
        assertEquals(call(100, 100, t, r, pv, price.getVolatility().getVolatility()), price.getPrice(), 1e-3);

        // on the ALT price channel, quotes of the default channel no longer move the vols
        ModelNavApi nav = ServiceContextHolder.getService().getModelNav();
        nav.subscribePrice(call.getConId(), ChannelMapping.ALT);
        // the new channel starts with the price the old one had
        assertEquals(20.2, waitFor(() -> ChannelMapping.ALT.equals(refStore.getPriceChannel(call.getConId())) ? refStore.getPrice(call.getConId()) : null).getValue(), 1e-4);
        feed.sendPrice(new BidAskTick(call.getConId(), 30.0f, 30.4f), ChannelMapping.DEFAULT);
        // A fixed pause gives the default-channel quote time to act; had it acted, the mid vol
        // would have changed.
        Thread.sleep(1500);
        assertEquals(vol.getMid(), vols.vols.get(call.getConId()).getMid(), 1e-9);
        feed.sendPrice(new BidAskTick(call.getConId(), 21.0f, 21.4f), ChannelMapping.ALT);
        // The ALT quote's mid of 21.2 is above 20.2, so the wait is for a higher mid vol.
        DataValue moved = waitFor(() -> vols.vols.get(call.getConId()).getMid() > vol.getMid() ? vols.vols.get(call.getConId()) : null);
        assertEquals(21.2, call(100, 100, t, r, pv, moved.getMid()), 1e-3);
    }

    @Test
    public void aQuoteSubscriptionOfThePriceListenerGetsTheContractsPrice() throws Exception {
        // A one-element array lets the anonymous holder write the price the test reads.
        double[] got = { Double.NaN };
        PriceHolder holder = new PriceHolder() {
            public ConId contract() { return ibm.getConId(); }
            public void setPrice(ConId id, double price) { got[0] = price; }
        };
        // The reference store is used through its PriceListener interface.
        PriceListener pdf = ServiceContextHolder.getService().getRefStore();
        pdf.onQuote(holder);
        assertEquals(100.0, waitFor(() -> Double.isNaN(got[0]) ? null : got[0]), 1e-4);
        pdf.onQuoteRemoved(holder);
        // the released aggregate price service no longer holds the contract
        waitFor(() -> SubscriptionManager.getInstance().isSubscribed(ibm.getConId()) ? null : Boolean.TRUE);
    }

    /** A custom scenario prices the call at its underlying's price moved by 10 % and its explicit volatility of 30 %. */
    @Test
    public void aCustomScenarioPricesWithItsUnderlyingPriceAndVolatility() throws Exception {
        jalvatra.api.ScenarioScalar up = new jalvatra.api.ScenarioScalar() {
            public boolean isNoAdjustment() { return false; }
            public boolean isExplicit() { return false; }
            // The price scalar is not explicit and multiplies its input by 1.1.
            public double getValue() { return 1.1; }
            public double getAdjustedValue(double value) { return value * 1.1; }
        };
        jalvatra.api.ScenarioScalar vol = new jalvatra.api.ScenarioScalar() {
            public boolean isNoAdjustment() { return false; }
            // The volatility scalar is explicit and returns 0.3 whatever its input.
            public boolean isExplicit() { return true; }
            public double getValue() { return 0.3; }
            public double getAdjustedValue(double value) { return 0.3; }
        };
        jalvatra.api.CustomScenarioITF scenario = new jalvatra.api.CustomScenarioITF() {
            public String getScenarioId() { return "up10"; }
            public ExpiryDate getModelDate() { return null; }
            public jalvatra.api.ScenarioScalar getUnderlyingPriceForConid(ConId id) { return up; }
            public jalvatra.api.ScenarioScalar getOptionVolatilityForExpiry(ConId id, ExpiryDate expiry) { return vol; }
            public jalvatra.api.ScenarioScalar getExercisePriceForConid(ConId id, ExpiryDate expiry) { return null; }
        };
        // The scenario is registered for the call alone.
        com.ib.nia.osa.OsaServiceRegistry.getInstance().register(scenario, Collections.singleton(call.getConId()));
        // Each attempt refreshes "up10", pauses, and drains its data; a null entry for the call
        // repeats the attempt.
        ModelResult price = waitFor(() -> {
            com.ib.nia.osa.OsaServiceRegistry.getInstance().refresh("up10");
            Thread.sleep(100);
            return (ModelResult) com.ib.nia.osa.OsaServiceRegistry.getInstance().drainData("up10").get(call.getConId());
        });
        OptionExpiry expiry = organizer.getOptionState(call).getUnderlying();
        // The underlying is 100 × 1.1 = 110, priced at the explicit 30 % volatility.
        assertEquals(call(110, 100, expiry.adjustedTime(), expiry.getInterest(), expiry.getPvDividend(), 0.3), price.getPrice(), 1e-3);
        // Draining an id that was never registered gives null.
        assertEquals(null, com.ib.nia.osa.OsaServiceRegistry.getInstance().drainData("other"));
    }
}
