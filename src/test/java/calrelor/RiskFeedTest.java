package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import var.TheoreticalPriceSet;
import var.TpsManager;
import jclient.ClientSession;
import jfix.DescriptionFormatter;
import portfolio2.IaContext;
import portfolio2.QueryBatchRunner;
import standin.BrokerStandIn;
import trading.dependency.DependencyListener;
import trading.dependency.DependencyNode;
import trading.dependency.FactoriesTest;
import trading.dependency.TpsMarkPriceFactory;

/** The risk side's server requests (portfolio2.PcClient) against the stand-in. */
public class RiskFeedTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    @BeforeClass
    public static void login() throws Exception {
        File contracts = Files.createTempFile("contracts", ".txt").toFile();
        Files.write(contracts.toPath(), Arrays.asList("8314 IBM STK - - - NYSE USD - 0:0.01",
                "4951 ES FUT 202703 - - GLOBEX USD 50 0:0.25", "4960 NQ FUT 202703 - - GLOBEX USD 20 0:0.25",
                "9001 XYZ STK - - - NYSE USD - 0:0.01", "7001 SPRD BAG - - - SMART USD - 0:0.01", "5501 KLM STK - - - NYSE USD - 0:0.01",
                "5511 KLM OPT 20271217 50 C CBOE USD 100 0:0.01 5501", "5512 KLM OPT 20271217 55 C CBOE USD 100 0:0.01 5501"));
        File prices = Files.createTempFile("prices", ".txt").toFile();
        Files.write(prices.toPath(), Arrays.asList("IBM LAST 100 STK", "NQ LAST 100 FUT", "NQ LAST 110 FUT", "NQ LAST 99 FUT",
                "KLM_C50 LAST 4.0 OPT 5511", "KLM LAST 50 STK 5501"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.contracts(contracts.getPath());
        standIn.streamPrices(prices.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
        for (String name : new String[] { "IBM", "XYZ", "SPRD", "KLM" }) {
            ContractDataTest.request(name);
        }
    }

    /**
     * A contract's theoretical price scan comes from the server once its price is known: from the lines that
     * name its conid, else from its symbol's that name no other conid (none for the option 5512).
     */
    @Test
    public void priceScanOfAContractComesFromTheServerOnceItsPriceIsKnown() throws Exception {
        BlockingQueue<TheoreticalPriceSet> scans = new ArrayBlockingQueue<TheoreticalPriceSet>(1);
        TpsManager.getInstance().addListener(8314, tps -> scans.add(tps));
        TheoreticalPriceSet tps = scans.poll(10, TimeUnit.SECONDS);
        assertEquals(8314, tps.getConId());
        assertEquals(11, tps.getPriceScan().size());
        assertEquals(75.0, tps.getMinPrice(), 1e-9);
        assertEquals(125.0, tps.getMaxPrice(), 1e-9);
        assertEquals(100.0, tps.getBasePrice(), 1e-9);
        assertEquals(100.0, tps.getReferencePrice(), 1e-9);
        assertTrue(tps.isValid() && tps.isActive());
        assertEquals(tps, TpsManager.getInstance().getTps(8314));
        java.util.Map<Integer, TheoreticalPriceSet> klm = new java.util.concurrent.ConcurrentHashMap<Integer, TheoreticalPriceSet>();
        for (int conId : new int[] { 5512, 5511, 5501 }) {
            TpsManager.getInstance().addListener(conId, t -> klm.put(t.getConId(), t));
        }
        assertEquals(4.0, GatewayLoopbackTest.waitFor(() -> klm.get(5511)).getBasePrice(), 1e-9);
        assertEquals(50.0, GatewayLoopbackTest.waitFor(() -> klm.get(5501)).getBasePrice(), 1e-9);
        assertEquals(null, klm.get(5512));
    }

    /** The server has no scan of a stock without price: once its price comes, a synthetic one of +-30 % is made. */
    @Test
    public void aLostPriceScanIsRevivedFromTheMarketPrice() throws Exception {
        BlockingQueue<TheoreticalPriceSet> scans = new ArrayBlockingQueue<TheoreticalPriceSet>(1);
        TpsManager.getInstance().addListener(9001, tps -> scans.add(tps));
        session.processMessage("55=XYZ\u0001269=LAST\u0001270=50\u0001");
        TheoreticalPriceSet tps = scans.poll(10, TimeUnit.SECONDS);
        assertEquals(11, tps.getPriceScan().size());
        assertEquals(35.0, tps.getMinPrice(), 1e-9);
        assertEquals(65.0, tps.getMaxPrice(), 1e-9);
    }

    /** A contract's listing (K) dependency is solved by the server's listing answer. */
    @Test
    public void listingDependencyIsReadyWithTheServersListing() throws Exception {
        assertEquals("ready", outcomeOf(IaContext.getInstance().getDependencyK().entryFor(8314)));
        assertEquals("NYSE", IaContext.getInstance().getDependencyK().getDisplay(8314));
    }

    /** A contract's value-at-risk levels come from the server in a batch: its price moves at 95 % and 99 % over its LAST prices; a contract left out has none. */
    @Test
    public void confidenceLevelsOfAContractComeFromTheServer() throws Exception {
        assertEquals("ready", outcomeOf(IaContext.getInstance().getCovarianceFactory().entryFor(4960)));
        assertEquals(Arrays.asList(23.1084, 32.6749), Arrays.asList(IaContext.getInstance().getVarBuilder().getConfidences(4960)));
        // IBM has one LAST price: the server leaves it out, and its dependency is solved with no levels
        assertEquals("ready", outcomeOf(IaContext.getInstance().getCovarianceFactory().entryFor(8314)));
        assertEquals(null, IaContext.getInstance().getVarBuilder().getConfidences(8314));
    }

    /** A basket's mark price is the price the analytics engine reports for it. */
    @Test
    public void basketMarkPriceIsTheReportedBasketPrice() {
        TpsMarkPriceFactory marks = IaContext.getInstance().getMarkPriceFactory();
        FactoriesTest.reportBasketPrice(marks, 7001, 12.5);
        assertEquals(Double.valueOf(12.5), marks.getMarkPrice(7001));
    }

    /** "ready" once the dependency is solved, or its error. */
    static String outcomeOf(DependencyNode node) throws InterruptedException {
        BlockingQueue<String> outcome = new ArrayBlockingQueue<String>(1);
        node.addListener(new DependencyListener() {
            public void onDataReady(DependencyNode d) { outcome.add("ready"); }
            public void onDataError(DependencyNode d, String m) { outcome.add(m); }
        });
        return outcome.poll(10, TimeUnit.SECONDS);
    }

    /** A symbol import asks for one contract each pacer interval; the session then knows each by its conid. */
    @Test
    public void symbolImportPacesItsQueriesAndFillsTheContracts() throws Exception {
        long start = System.currentTimeMillis();
        new QueryBatchRunner(null, Arrays.asList("ES", "NQ"), DescriptionFormatter.NONE, 400).start();
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(4951));
        assertTrue(session.getContractManager().getContract(4960) == null);
        assertEquals("NQ", GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(4960)).getSymbol());
        assertTrue(System.currentTimeMillis() - start >= 800);
    }
}
