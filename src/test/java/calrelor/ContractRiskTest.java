package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.GregorianCalendar;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.jalvatra.ContractParameter;
import app.jalvatra.ContractRisk;
import app.jalvatra.ContractRiskMeasure;
import app.jalvatra.CurrencyConverter;
import app.jalvatra.PositionUpdate;
import app.jalvatra.JalvaTraManager;
import app.jalvatra.PortfolioManager;
import app.jalvatra.ScenarioRiskDpdFactory;
import com.ib.jolt.ref.contract.ConId;
import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskPositionDescriptors;
import jalvatra.api.ScenarioRiskMeasureDescriptors;
import riskrtp.RiskMeasureImpl;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.refstore.ChannelMapping;
import jalvatra.api.AssetType;
import jalvatra.api.ContractParameterDescriptors;
import jalvatra.api.EADSeqSet;
import jalvatra.api.ExtendedAttributeDescriptor;
import jalvatra.api.RiskMeasureDescriptors;
import jclient.ClientSession;
import jclient.ContractDetails;
import jfix.DescriptionFormatter;
import jfix.Symbol;
import portfolio2.IaContext;
import ia.var.CovarianceListener;
import ia.var.RiskNode;
import ia.var.VarBuilder;
import app.jalvatra.JalvaTraServices;
import standin.BrokerStandIn;
import trading.dependency.DependencyListener;
import trading.dependency.DependencyNode;
import trading.dependency.TpsChainFactory;
import var.TpsManager;

/** The risk engine's contract model and dependencies, from the stand-in's security definitions and prices. */
public class ContractRiskTest {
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
                "7001 IBMX OPT 20280115 150 C CBOE USD 100 0:0.05 8314", "14204 SIE STK - - - IBIS EUR - 0:0.01",
                "7203 TM STK - - - TSEJ JPY - 0:1"));
        standIn = new BrokerStandIn(0, null, "secret");
        File prices = Files.createTempFile("prices", ".txt").toFile();
        Files.write(prices.toPath(), Arrays.asList("IBM LAST 100 STK", "IBMX LAST 5 OPT",
                "SCENARIO 3 SHIFT -20", "SCENARIO 1 CLS 0", "SCENARIO 2 SHIFT 10",
                "SIE LAST 50 STK", "SIE LAST 55 STK", "SIE LAST 52 STK"));
        standIn.contracts(contracts.getPath());
        standIn.streamPrices(prices.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
        requestDefinitions(session, "IBM", "IBMX", "SIE", "TM");
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(8314));
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(7001));
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(14204));
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(7203));
    }

    /** Asks the server for the definitions of the symbols. */
    public static void requestDefinitions(ClientSession session, String... names) {
        for (String name : names) {
            Symbol symbol = new Symbol();
            symbol.setSymbol(name);
            symbol.setType(2);
            symbol.setRoute(DescriptionFormatter.NONE);
            symbol.setExchange("BEST");
            session.requestContractDetails(symbol, (definition, s, order) -> { });
        }
    }

    /** Will hold "ready", or the dependency's error. */
    private static BlockingQueue<String> listen(DependencyNode node) {
        BlockingQueue<String> outcome = new ArrayBlockingQueue<String>(1);
        node.addListener(new DependencyListener() {
            public void onDataReady(DependencyNode d) { outcome.offer("ready"); }
            public void onDataError(DependencyNode d, String m) { outcome.offer(m); }
        });
        return outcome;
    }

    private static String outcome(DependencyNode node) throws InterruptedException {
        return listen(node).poll(20, TimeUnit.SECONDS);
    }

    private static void awaitReady(DependencyNode node) throws InterruptedException {
        assertEquals("ready", outcome(node));
    }

    /**
     * The scenarios (by id, the CLS one the base) and each contract's scenario prices download from
     * the server; a contract's scenario PnL is its price there less its base price, its exposure the
     * ultimate underlying's price there times its delta (the underlying's own: delta 1).
     */
    @Test
    public void scenarioPnlAndExposureFromTheDownloadedMetrics() throws Exception {
        JalvaTraManager risk = PortfolioManager.getRiskModel().getSession();
        awaitReady(risk.getMetricsRequests());
        awaitReady(risk.getScenarioRequests());
        assertEquals(Arrays.toString(new int[] { 1, 2, 3 }), Arrays.toString(risk.getScenarioIds()));
        assertEquals(1, risk.getBaseScenarioId());
        // asked in one batch with the option's: the server has no price of TM, so no metrics
        BlockingQueue<String> noPrice = listen(risk.getMetricsStore().entryFor(new ConId(7203)));
        awaitReady(risk.getMetricsStore().entryFor(new ConId(7001)));
        assertEquals("RiskMetricsDownloaded null", noPrice.poll(20, TimeUnit.SECONDS));
        ScenarioRiskDpdFactory factory = new ScenarioRiskDpdFactory();
        BlockingQueue<String> pnlWhenReady = new ArrayBlockingQueue<String>(1);
        factory.entryFor(new ConId(7001)).addListener(new DependencyListener() {
            public void onDataReady(DependencyNode d) {
                pnlWhenReady.offer(String.valueOf(((RiskMeasureImpl) risk.getRiskMetrics(new ConId(7001)).getRiskMetrics(3))
                        .getExtendedAttribute(RiskPositionDescriptors.PNL)));
            }
            public void onDataError(DependencyNode d, String m) { pnlWhenReady.offer(m); }
        });
        // ready once the contract itself has its PnL, not already with its underlying's; then reported to the risk model
        assertEquals("-1", pnlWhenReady.poll(20, TimeUnit.SECONDS));
        GatewayLoopbackTest.waitFor(() -> factory.isNotified(new ConId(7001)) ? factory : null);
        RiskMeasureImpl option = (RiskMeasureImpl) risk.getRiskMetrics(new ConId(7001)).getRiskMetrics(3);
        assertEquals(4.0, ((FormattedDouble) option.getExtendedAttribute(ScenarioRiskMeasureDescriptors.PRICE)).getValue(), 1e-9);
        assertEquals(-1.0, ((BigDecimal) option.getExtendedAttribute(RiskPositionDescriptors.PNL)).doubleValue(), 1e-9);
        // the option's delta, which the risk server gives with its price: 5 / 100
        assertEquals(0.05, (Double) option.getExtendedAttribute(RiskMeasureDescriptors.DELTA), 1e-9);
        assertEquals(80 * 0.05, (Double) option.getExtendedAttribute(RiskMeasureDescriptors.EXPOSURE), 1e-9);
        RiskMeasureImpl underlying = (RiskMeasureImpl) risk.getRiskMetrics(new ConId(8314)).getRiskMetrics(2);
        assertEquals(10.0, ((BigDecimal) underlying.getExtendedAttribute(RiskPositionDescriptors.PNL)).doubleValue(), 1e-9);
        assertEquals(110.0, (Double) underlying.getExtendedAttribute(RiskMeasureDescriptors.EXPOSURE), 1e-9);
        // a contract the session has no definition of gets no scenario risk
        assertEquals("EC not READY", outcome(factory.entryFor(new ConId(424242))));
    }

    /**
     * A position in another currency than the account's base gets the rate of the currency's quoted
     * pair; a contract's currency without a quote converts by the cross rate of the account's rates.
     */
    @Test
    public void positionInAnotherCurrencyConvertsByItsPairOrACrossRate() throws Exception {
        // the account's rates, as the server's position updates give them: 1 JPY = 0.008 USD, 1 USD = 1 USD
        session.getAccountSettings().update(new jclient.PositionUpdate("1=U1\u00016008=7203\u000115=JPY\u00016097=USD\u00016096=0.008\u0001"));
        CurrencyConverter converter = PortfolioManager.getRiskModel().getCurrencyConverter();
        assertEquals("USD", converter.getBaseCurrency());
        assertEquals(0.008, converter.getRateForConid(7203).getValue(), 1e-12);
        PositionUpdate sie = new PositionUpdate(new ContractRisk(ContractParameter.create(session.getContractManager().getContract(14204), null),
                null, null), BigDecimal.TEN, null);
        converter.registerPosition(sie);
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract("EUR", "IDEAL").getMarketData().isObservedBy(converter) ? true : null);
        session.processMessage("55=EUR\u0001269=LAST\u0001270=1.1\u0001");
        assertEquals(Arrays.asList(sie), converter.drainChanged());
        assertEquals(1.1, ((jalvatra.api.FormattedDouble) sie.getExtendedAttribute(RiskPositionDescriptors.CURRENCY_CONVERSION_RATE)).getValue(), 1e-12);
        assertEquals(1.1, converter.getRateForConid(14204).getValue(), 1e-12);
    }

    /** An option's price-scan chain is ready once the scans of it and its underlying came; a missing contract's fails. */
    @Test
    public void priceScanChainIsReadyWithTheScansOfTheWholeChain() throws Exception {
        BlockingQueue<String> outcome = new ArrayBlockingQueue<String>(2);
        TpsChainFactory chains = IaContext.getInstance().getTpsChainFactory();
        chains.entryFor(7001).addListener(new DependencyListener() {
            public void onDataReady(DependencyNode d) { outcome.add("ready"); }
            public void onDataError(DependencyNode d, String m) { outcome.add(m); }
        });
        assertEquals("ready", outcome.poll(10, TimeUnit.SECONDS));
        assertEquals(8314, chains.getChain(8314).getConId());
        assertEquals(5.0, chains.getChain(7001).getBasePrice(), 1e-9);
        // the option's scan runs over its underlying's prices: the stock's scan made from it stays at 100
        assertEquals(100.0, TpsManager.getInstance().getTps(8314).getBasePrice(), 1e-9);
        chains.entryFor(9999).addListener(new DependencyListener() {
            public void onDataReady(DependencyNode d) { outcome.add("ready"); }
            public void onDataError(DependencyNode d, String m) { outcome.add(m); }
        });
        assertEquals("Valid EC not ready", outcome.poll(10, TimeUnit.SECONDS));
    }

    /**
     * An option subscribed in the engine that the definitions did not give it (its underlying is
     * not in its definition) comes from the session's details of it when the engine asks for it, and
     * as its prices don't stream, its price from its price scan.
     */
    @Test
    public void aContractTheEngineAsksForComesFromTheSessionsDetailsPricedFromItsScan() throws Exception {
        ModelRegistry registry = GatewayLoopbackTest.waitFor(() -> ModelRegistry.getInstance());
        com.ib.jolt.ref.contract.ConId option = new com.ib.jolt.ref.contract.ConId(7001);
        assertEquals(false, com.ib.nia.omed.ModelNavEnv.getInstance().getOptions(new com.ib.jolt.ref.contract.ConId(8314)).contains(option));
        com.ib.nia.service.ServiceContextHolder.getService().createService(new com.ib.nia.service.ImpliedVolService(option)).start();
        GatewayLoopbackTest.waitFor(() -> com.ib.nia.omed.ModelNavEnv.getInstance().getOptions(new com.ib.jolt.ref.contract.ConId(8314)).contains(option) ? true : null);
        assertEquals(5.0, GatewayLoopbackTest.waitFor(() -> registry.getRefStore().getPrice(option)).getValue(), 1e-4);
    }

    /** An option's parameters come from its definition; its DELTA is the forward discount exp(r T). */
    @Test
    public void optionParametersAndForwardDiscount() throws Exception {
        ContractDetails stock = session.getContractManager().getContract(8314);
        ContractDetails option = session.getContractManager().getContract(7001);
        ContractParameter und = ContractParameter.create(stock, null);
        ContractParameter opt = ContractParameter.create(option, und);
        assertEquals(7001, opt.getContractId().getValue());
        assertEquals(AssetType.OPTION, opt.getAssetType());
        assertSame(und, opt.getGenericUltimateUnderlying());
        assertEquals("IBM", opt.getExtendedAttribute(ContractParameterDescriptors.IBUNDERLYING));
        assertEquals(ContractParameterDescriptors.CALL, opt.getExtendedAttribute(ContractParameterDescriptors.RIGHT));
        assertEquals(0, new BigDecimal(150).compareTo((BigDecimal) opt.getExtendedAttribute(ContractParameterDescriptors.STRIKE)));
        assertEquals(new BigDecimal("100"), opt.getExtendedAttribute(ContractParameterDescriptors.MULTIPLIER));
        assertEquals("USD", opt.getExtendedAttribute(ContractParameterDescriptors.SETTLEMENT_CURRENCY));

        EADSeqSet measures = new EADSeqSet(new ExtendedAttributeDescriptor[] { RiskMeasureDescriptors.EXPOSURE,
                RiskMeasureDescriptors.DELTA, RiskMeasureDescriptors.GAMMA, RiskMeasureDescriptors.THETA,
                RiskMeasureDescriptors.RHO, RiskMeasureDescriptors.FUGIT, RiskMeasureDescriptors.BASE_DATE });
        ContractRiskMeasure risk = new ContractRiskMeasure(measures, opt);
        ExpiryDate base = new ExpiryDate(new GregorianCalendar(2027, Calendar.JANUARY, 15));
        // no USD curve yet: no discount
        risk.setBaseDate(base);
        assertEquals(1.0, (Double) risk.getExtendedAttribute(RiskMeasureDescriptors.DELTA), 1e-12);

        // a flat 4 % (quarterly, act/360) is 4 ln(1 + 0.04 * 365 / 360 / 4) = 0.0403514 continuous;
        // 365 days to the last trading day are one year: exp(0.0403514) = 1.0411766
        GregorianCalendar far = new GregorianCalendar();
        far.add(Calendar.YEAR, 5);
        GatewayLoopbackTest.waitFor(ModelRegistry::getInstance);
        RateCurve usd = new RateCurve(Currency.USD);
        usd.put(new ExpiryDate(far), new Double(4.0));
        ModelRegistry.getInstance().getRefDataStore().storeInterestRate(usd, ChannelMapping.DEFAULT);
        risk.setBaseDate(base);
        assertEquals(1.0411766, (Double) risk.getExtendedAttribute(RiskMeasureDescriptors.DELTA), 1e-6);
    }

    /**
     * A node's value at risk is the size times multiplier of each position under it times its
     * price move at the confidence level, long or short alike; unknown while a contract there has no levels.
     */
    @Test
    public void valueAtRiskOfTheRiskGraphsPositions() throws Exception {
        VarBuilder levels = IaContext.getInstance().getVarBuilder();
        BlockingQueue<Set> answered = new ArrayBlockingQueue<Set>(1);
        levels.query(new HashSet(Arrays.asList(14204, 8314, 7001)), new CovarianceListener() {
            public void onCovariance(VarBuilder caller, Set subjects) { answered.add(subjects); }
            public void onCovarianceFailed(VarBuilder caller, Set subjects, Set failures) { }
        });
        assertEquals(Collections.singleton(14204), answered.poll(10, TimeUnit.SECONDS));
        JalvaTraServices services = new JalvaTraServices();
        PositionUpdate sie = position(14204, null, -10);
        ContractRisk ibm = new ContractRisk(ContractParameter.create(session.getContractManager().getContract(8314), null), null, null);
        PositionUpdate option = position(7001, ibm, 2);
        PositionUpdate stock = position(8314, null, 1);
        for (PositionUpdate p : new PositionUpdate[] { sie, option, stock }) {
            services.addAccountId(p, true);
            services.getHub().addContractRisk(p);
        }
        RiskNode node = services.getHub().findNode(14204);
        assertEquals(10 * levels.getConfidences(14204)[0], services.getPositionStore().getVarResult(node).getVar(), 1e-9);
        assertTrue(Double.isNaN(services.getPositionStore().getVarResult(services.getHub().findNode(8314)).getVar()));
        // the option's position goes: the stock's node stays with its own position
        services.getHub().removeContractRisk(option);
        assertEquals(null, services.getHub().findNode(7001));
        assertEquals(8314, services.getHub().findNode(8314).getConid());
    }

    private static PositionUpdate position(int conid, ContractRisk underlying, int size) {
        ContractParameter und = underlying == null ? null : (ContractParameter) underlying.getContractParameter();
        ContractRisk risk = new ContractRisk(ContractParameter.create(session.getContractManager().getContract(conid), und), null, underlying);
        return new PositionUpdate(risk, new BigDecimal(size), null);
    }
}
