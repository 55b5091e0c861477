/*
 * Round-trips data through the HistDb singleton, which opens a NiaDatabase in a new temporary
 * directory. The first test opens the database with a lock file already present, writes channel
 * mappings, a dividend schedule, a rate curve, a price and a price record, then closes, reopens
 * and reads each one back. The second test checks that a DEFAULT rate curve comes back rebased
 * onto the base date. The third serialises a VolatilityCurveMessage, parses it back and dispatches
 * the result into a new service.
 */
package com.ib.nia.histdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.refstore.ChannelMapping;

/** The history database opens in its directory past a stale lock file, keeps refs, dividends, curves and prices, and a new start reads them back. */
public class HistDbTest {

    @Test
    public void storedDataComesBackAfterARestartPastAStaleLock() throws Exception {
        // A fresh temporary directory means each run starts with no stored data and no lock file
        // of its own.
        File dir = Files.createTempDirectory("niadb").toFile();
        HistDb db = HistDb.getInstance();
        db.setDbPath(dir.getPath());
        // The lock file is written before open, so open has to succeed with it already in the
        // database directory.
        try (FileOutputStream lock = new FileOutputStream(new File(dir, "nia.lck"))) {
            lock.write(new byte[] { 'H', 'S', 'Q', 'L', 'L', 'O', 'C', 'K', 0, 0, 0, 0, 0, 0, 0, 1 });
        }
        db.open();
        assertTrue(NiaDatabase.getInstance().isConnected());

        ConId ibm = new ConId(8314);
        Currency usd = Currency.fromCode("USD");
        db.putRefStore(ibm, ChannelMapping.ALT);
        db.putDividend(DividendSchedule.parse("8314,false,0.5@20300301,0.6@20300601,"), ChannelMapping.ALT);
        db.putInterest(RateCurve.parse("USD,2.0@20300101,3.0@20310101,"), ChannelMapping.ALT);
        db.putInterestRef(usd, ChannelMapping.ALT);
        // These reads before each restore return values the test does not use. Only the values
        // read after the reopen below are compared.
        db.getPrice(ibm);
        db.restorePrices(Collections.singletonMap(ibm, Double.valueOf(101.5)));
        db.getPriceRecord(ibm);
        // The assertion after the restart expects this record to turn 101.0 into 101.25.
        db.restorePriceRecords(Collections.singletonMap(ibm, new ContractData(0.25, 1.0)));
        // Closing and reopening means every value checked below comes from what the database
        // stored, not from anything held in memory.
        db.close();

        db.open();
        assertEquals(ChannelMapping.ALT, db.getRefStore(ibm));
        Map dividends = db.getDividends(ibm);
        // getDividends returns a map keyed by channel, so the schedule stored under ALT is looked
        // up by ALT and compared in its serialised form.
        assertEquals("8314,false,0.5@20300301,0.6@20300601,", ((DividendSchedule)dividends.get(ChannelMapping.ALT)).serialize());
        Map rates = db.getInterests(usd);
        assertEquals(RateCurve.parse("USD,2.0@20300101,3.0@20310101,").serialize(), ((RateCurve)rates.get(ChannelMapping.ALT)).serialize());
        assertEquals(ChannelMapping.ALT, db.getInterestRef(usd));
        assertEquals(101.5, db.getPrice(ibm), 0);
        assertEquals(101.25, db.getPriceRecord(ibm).adjustPrice(101.0), 1e-12);
        db.close();
    }

    @Test
    public void defaultRatesAreRebasedOntoTheBaseDateBetweenTheirTenors() throws Exception {
        HistDb db = HistDb.getInstance();
        db.setDbPath(Files.createTempDirectory("niarates").toFile().getPath());
        db.open();
        // The curve is stored under DEFAULT with one tenor before the base date and one after.
        // That is the case in which reading it back rebases it.
        db.putInterest(RateCurve.parse("USD,2.0@20200101,4.0@20400101,"), ChannelMapping.DEFAULT);
        RateCurve curve = (RateCurve) db.getInterests(Currency.fromCode("USD")).get(ChannelMapping.DEFAULT);
        ExpiryDate base = new ExpiryDate(com.ib.nia.control.NiaBaseTime.getInstance().getBaseCalendar());
        ExpiryDate from = new ExpiryDate("20200101"), to = new ExpiryDate("20400101");
        double rate = (Double) curve.get(base);
        RateCurve given = RateCurve.parse("USD,2.0@20200101,4.0@20400101,");
        double r0 = (Double) given.get(from), r1 = (Double) given.get(to);
        // The expected rate is a straight line between the two tenors by day count: r0 + (r1 - r0)
        // × days(first tenor, base) / days(first tenor, last tenor). With 2.0 and 4.0, a base date
        // halfway between would give 3.0.
        double expected = r0 + (r1 - r0) * ExpiryDate.daysBetween(from.getDate(), base.getDate()) / ExpiryDate.daysBetween(from.getDate(), to.getDate());
        assertEquals(expected, rate, 1e-12);
        // the tenor before the base date is gone
        assertEquals(2, curve.getKeys().size());
        db.close();
    }

    /** A vol curve message (its curve kept as the database keeps it) reads back, its service given the curve's quotes and volatilities between its points. */
    @Test
    public void volCurveMessageReadsBackItsCurve() throws Exception {
        // The key is read from its text form by VolCurveKeyCodec, and the curve, its points and
        // the message all use this one key.
        com.ib.jolt.ref.ContractSpec key = VolCurveKeyCodec.getInstance().deserialize("8401@20270618@USD@false@null@null@AMERICAN@null");
        com.ib.nia.model.data.VolatilityData points = new com.ib.nia.model.data.VolatilityData(key, com.ib.jolt.ref.Volatility.VolUnit.PerYear);
        java.math.BigDecimal[] strikes = { new java.math.BigDecimal("90"), new java.math.BigDecimal("110") };
        points.add(new com.ib.jolt.ref.StrikeAndVolatility(strikes[0], new com.ib.jolt.ref.VolatilityValue(0.3, com.ib.jolt.ref.Volatility.VolUnit.PerYear)));
        points.add(new com.ib.jolt.ref.StrikeAndVolatility(strikes[1], new com.ib.jolt.ref.VolatilityValue(0.2, com.ib.jolt.ref.Volatility.VolUnit.PerYear)));
        // The fitted curve has two points: 0.3 at strike 90 and 0.2 at strike 110, with timestamp
        // 5.
        com.ib.nia.model.data.StrikeVolCurve fit = new com.ib.nia.model.data.StrikeVolCurve(5L, key, strikes, points, -1, com.ib.jolt.ref.Volatility.VolUnit.PerYear);
        com.ib.nia.model.data.StrikeSeries calls = new com.ib.nia.model.data.StrikeSeries();
        calls.add(strikes[0], new com.ib.nia.model.data.DataValue(5L, 0, 12.5, 12.4, 12.6, 12.5));
        // A dynamic proxy implements VolatilityCurve. It answers getAverageQuote with 12.5,
        // getCallData with the one-strike call series and getPutData with null, and passes every
        // other method on to the fitted StrikeVolCurve.
        com.ib.nia.service.VolatilityCurve curve = (com.ib.nia.service.VolatilityCurve) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { com.ib.nia.service.VolatilityCurve.class }, (proxy, method, args) ->
                method.getName().equals("getAverageQuote") ? 12.5 : method.getName().equals("getCallData") ? calls
                : method.getName().equals("getPutData") ? null : method.invoke(fit, args));
        com.ib.nia.service.VolatilityCurveService service = new com.ib.nia.service.VolatilityCurveService();
        String text = new com.ib.nia.control.message.VolatilityCurveMessage(1L, null, service, curve).serialize();

        com.ib.nia.control.message.VolatilityCurveMessage read = com.ib.nia.control.message.VolatilityCurveMessage.parse(text, 2L, null);
        // Service.parse reads no vol-curve service back: the curve goes to one here
        com.ib.nia.service.VolatilityCurveService target = new com.ib.nia.service.VolatilityCurveService();
        // Dispatching hands the parsed curve to the target service, and the assertions then read
        // it back through getCurve.
        read.dispatch(target);
        assertEquals(12.5, target.getCurve().getAverageQuote(), 0);
        assertEquals(12.4, target.getCurve().getCallData().get(0).getSecond().getBid(), 0);
        // The curve was built with null put data, and it reads back as an empty series.
        assertEquals(0, target.getCurve().getPutData().size());
        // Between the two points the volatility is linear in strike: 0.3 + (0.2 - 0.3) × (100 -
        // 90) / (110 - 90) = 0.25. Below the lowest strike, at 80, it stays at the first point's
        // 0.3.
        assertEquals(0.25, target.getCurve().getVolatility(100), 1e-12);
        assertEquals(0.3, target.getCurve().getVolatility(80), 1e-12);
        // The timestamp is the curve's own 5, not either message id (1 or 2).
        assertEquals(5L, target.getCurve().getTimeStamp());
    }
}
