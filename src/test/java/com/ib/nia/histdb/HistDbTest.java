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

/** N3: the history database opens in its directory past a stale lock file, keeps refs, dividends, curves and prices, and a new start reads them back. */
public class HistDbTest {

    @Test
    public void storedDataComesBackAfterARestartPastAStaleLock() throws Exception {
        File dir = Files.createTempDirectory("niadb").toFile();
        HistDb db = HistDb.getInstance();
        db.setDbPath(dir.getPath());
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
        db.getPrice(ibm);
        db.restorePrices(Collections.singletonMap(ibm, Double.valueOf(101.5)));
        db.getPriceRecord(ibm);
        db.restorePriceRecords(Collections.singletonMap(ibm, new ContractData(0.25, 1.0)));
        db.close();

        db.open();
        assertEquals(ChannelMapping.ALT, db.getRefStore(ibm));
        Map dividends = db.getDividends(ibm);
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
        db.putInterest(RateCurve.parse("USD,2.0@20200101,4.0@20400101,"), ChannelMapping.DEFAULT);
        RateCurve curve = (RateCurve) db.getInterests(Currency.fromCode("USD")).get(ChannelMapping.DEFAULT);
        ExpiryDate base = new ExpiryDate(com.ib.nia.control.NiaBaseTime.getInstance().getBaseCalendar());
        ExpiryDate from = new ExpiryDate("20200101"), to = new ExpiryDate("20400101");
        double rate = (Double) curve.get(base);
        RateCurve given = RateCurve.parse("USD,2.0@20200101,4.0@20400101,");
        double r0 = (Double) given.get(from), r1 = (Double) given.get(to);
        double expected = r0 + (r1 - r0) * ExpiryDate.daysBetween(from.getDate(), base.getDate()) / ExpiryDate.daysBetween(from.getDate(), to.getDate());
        assertEquals(expected, rate, 1e-12);
        // the tenor before the base date is gone
        assertEquals(2, curve.getKeys().size());
        db.close();
    }
}
