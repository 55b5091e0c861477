package app.jalvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import calrelor.ServerFeaturesTest;
import standin.BrokerStandIn;
import jclient.ClientSession;
import calrelor.ContractRiskTest;
import calrelor.GatewayLoopbackTest;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.model.task.SubscriptionManager;
import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

/** A position's dependencies; its currency's rate; the risk feed's metric subscriptions, paused and resumed; the risk plug-in's trading; a custom scenario of the plug-in in the engine. */
public class RiskSideTest {
    private static final ConId OPTION = new ConId(7001);
    private static final ConId STOCK = new ConId(14204);
    private static final ConId UNREQUESTED = new ConId(14205);

    private static BrokerStandIn standIn;
    private static ClientSession session;
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeClass
    public static void login() throws Exception {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
        File contracts = Files.createTempFile("contracts", ".txt").toFile();
        Files.write(contracts.toPath(), Arrays.asList("8314 IBM STK - - - NYSE USD - 0:0.01",
                "7001 IBMX OPT 20280115 150 C CBOE USD 100 0:0.05 8314", "14204 SIE STK - - - IBIS EUR - 0:0.01",
                "14205 BAS STK - - - IBIS EUR - 0:0.01"));
        File prices = Files.createTempFile("prices", ".txt").toFile();
        Files.write(prices.toPath(), Arrays.asList("IBM BID 99.9 STK 8314", "IBM ASK 100.1 STK 8314", "IBM LAST 100 STK 8314", "IBMX BID 4.9 OPT 7001", "IBMX ASK 5.1 OPT 7001", "SIE LAST 50 STK 14204", "RATE USD 5.0@20200101 5.0@20400101", "DIV IBM 0.5@20270301",
                "SCENARIO 1 CLS 0", "SCENARIO 2 SHIFT 10"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.contracts(contracts.getPath());
        standIn.streamPrices(prices.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
        ContractRiskTest.requestDefinitions(session, "IBM", "IBMX", "SIE");
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(8314));
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(7001));
        GatewayLoopbackTest.waitFor(com.ib.nia.model.ModelRegistry::getInstance);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    @Test
    public void aPausedSubscriptionLeavesTheEngineUntilResumed() throws Exception {
        SubscriptionRegistry registry = PortfolioManager.getInstance().getMetricsRegistry();
        RiskMetricsCallback callback = (id, vol) -> { };
        registry.addSubscriber(STOCK, callback);
        GatewayLoopbackTest.waitFor(() -> SubscriptionManager.getInstance().isSubscribed(STOCK) ? true : null);
        registry.attach(callback);
        GatewayLoopbackTest.waitFor(() -> SubscriptionManager.getInstance().isSubscribed(STOCK) ? null : true);
        registry.detach(callback);
        GatewayLoopbackTest.waitFor(() -> SubscriptionManager.getInstance().isSubscribed(STOCK) ? true : null);
        registry.removeFromAll(callback);
    }

    /** A paused callback is resumed on its own contracts only, not on the other callbacks'. */
    @Test
    public void resumeSubscribesTheCallbackToItsOwnContractsOnly() {
        SubscriptionRegistry registry = PortfolioManager.getInstance().getMetricsRegistry();
        RiskMetricsCallback first = (id, price) -> { };
        RiskMetricsCallback second = (id, price) -> { };
        registry.addSubscriber(new ConId(8314), first);
        registry.addSubscriber(new ConId(7203), second);
        registry.attach(first);
        registry.detach(first);
        assertEquals(Collections.singletonList(first), registry.listsByContract.get(new ConId(8314)));
        assertEquals(Collections.singletonList(second), registry.listsByContract.get(new ConId(7203)));
        registry.removeFromAll(first);
        registry.removeFromAll(second);
    }

    /** A custom scenario of the risk plug-in runs as a model of the engine until it is unsubscribed. */
    @Test
    public void aCustomScenarioRunsInTheEngineUntilUnsubscribed() throws Exception {
        CustomScenarioITF scenario = new CustomScenarioITF() {
            public String getScenarioId() { return "up10"; }
            public ExpiryDate getModelDate() { return null; }
            public ScenarioScalar getUnderlyingPriceForConid(ConId id) { return null; }
            public ScenarioScalar getOptionVolatilityForExpiry(ConId id, ExpiryDate expiry) { return null; }
            public ScenarioScalar getExercisePriceForConid(ConId id, ExpiryDate expiry) { return null; }
        };
        PortfolioManager manager = PortfolioManager.getInstance();
        manager.subscribeScenario(scenario, "Up 10%", Collections.singleton(OPTION));
        ContractValue value = GatewayLoopbackTest.waitFor(() -> (ContractValue) manager.getScenarios().get("up10"));
        assertEquals("Up 10%", value.getName());
        // the engine runs the scenario's model: its results (none yet) drain by the scenario's id
        assertEquals(Collections.emptyMap(), com.ib.nia.osa.OsaServiceRegistry.getInstance().drainData("up10"));
        manager.unsubscribeScenario("up10");
        GatewayLoopbackTest.waitFor(() -> manager.getRemovedScenarios().contains("up10") ? true : null);
        assertNull(manager.getScenarios().get("up10"));
        assertFalse(value.isOpen());
    }

    /**
     * A position's risk is computed once its dependencies (contract chain, listing, the trader's
     * permission, risk feed, price scans) are solved; one whose contract the server does not define
     * stays pending; one the session has no details of fails, with its reason. A resolved position's
     * contract risk reaches the plug-in.
     */
    @Test
    public void aPositionsRiskWaitsForItsDependenciesAndAMissingContractStaysPending() throws Exception {
        // known to the session from a price only: the server has no definition of it
        session.processMessage("55=XYZ\u0001269=LAST\u0001270=10\u0001167=STK\u00016008=9999\u0001");
        portfolio2.VirtualPortfolio whatIf = portfolio2.PortfolioManager.getInstance().createPortfolio("R5");
        PortfolioHolder holder = PortfolioManager.getInstance().getHolder(new portfolio2.PortfolioRiskModel(whatIf));
        holder.setPositionSize(8314, 10);
        holder.setPositionSize(9999, 5);
        // not known to the session at all: it fails to resolve, for want of its details
        holder.setPositionSize(424242, 1);
        holder.setPositionSize(7001, 1);
        PortfolioManager manager = PortfolioManager.getInstance();
        synchronized (holder.getLock()) {
            // a refresh session's first step: the sizes become positions
            manager.takeChangedSizes();
            manager.applyChangedSizes();
            assertEquals(3, holder.getPendingMap().size());
            assertEquals(Collections.singletonMap(new ConId(424242), "EC not READY"),
                    new PortfolioSnapshot(PortfolioManager.getRiskModel()).getResolveFailedPositions().get("R5"));
        }
        PositionUpdate ibm = GatewayLoopbackTest.waitFor(() -> holder.getPositionUpdate(new ConId(8314)));
        // the option's risk rests on IBM's, as its definition names it: the risk graph puts it under IBM
        PositionUpdate option = GatewayLoopbackTest.waitFor(() -> holder.getPositionUpdate(OPTION));
        assertEquals(ibm.getContractRisk(), option.getContractRisk().getUnderlyingRisk());
        // A refresh session tells the plug-in of its contract's risk (its scenario PnL and exposure)
        awaitPrinted("onContractRiskChanged [{", "8314=" + ibm.getContractRisk());
        // its scenario risk was computed before, and the trader's permission recorded on it
        assertTrue(PortfolioManager.getRiskModel().getScenarioRiskFactory().isNotified(new ConId(8314)));
        assertEquals(session.getDefaultAccount(), ibm.getExtendedAttribute(jalvatra.api.RiskPositionDescriptors.TRADER));
        PortfolioState state = (PortfolioState) manager.getPortfolios().get("R5");
        assertEquals(ibm, ((RiskCalculator) state.getHub().getPositionStore()).getPosition(8314));
        assertEquals(8314, state.getHub().findNode(7001).getParent().getConid());
        synchronized (holder.getLock()) {
            PositionUpdate xyz = holder.getPendingPosition(new ConId(9999));
            assertEquals("PENDING", holder.describeState(((Integer) holder.getPendingMap().get(xyz)).intValue()));
            assertNull(holder.getPositionUpdate(new ConId(9999)));
            assertNull(((RiskCalculator) state.getHub().getPositionStore()).getPosition(9999));
        }
    }

    /**
     * A resolved position in another currency than the account's base gets the rate of its
     * currency's quote, else the cross rate of the account's rates; a new quote reaches the next refresh session.
     */
    @Test
    public void aPositionInAnotherCurrencyGetsTheCrossRateThenItsQuotesRate() throws Exception {
        // the account's rate of EUR, as the server's position updates give it
        session.getAccountSettings().update(new jclient.PositionUpdate("1=U1\u00016008=14204\u000115=EUR\u00016097=USD\u00016096=1.1\u0001"));
        PortfolioHolder holder = PortfolioManager.getInstance().getHolder(new portfolio2.PortfolioRiskModel(portfolio2.PortfolioManager.getInstance().createPortfolio("R6")));
        holder.setPositionSize(14204, 20);
        synchronized (holder.getLock()) {
            PortfolioManager.getInstance().takeChangedSizes();
            PortfolioManager.getInstance().applyChangedSizes();
        }
        PositionUpdate sie = GatewayLoopbackTest.waitFor(() -> holder.getPositionUpdate(new ConId(14204)));
        synchronized (holder.getLock()) {
            assertEquals(1.1, rate(sie), 1e-12);
        }
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract("EUR", "IDEAL").getMarketData().isObservedBy(PortfolioManager.getRiskModel().getCurrencyConverter()) ? true : null);
        session.processMessage("55=EUR\u0001269=LAST\u0001270=1.2\u0001");
        awaitPrinted("onPositionExtendedAttributesChanged [[", sie + "]");
        assertEquals(1.2, rate(sie), 1e-12);
    }

    private static double rate(PositionUpdate position) {
        return ((jalvatra.api.FormattedDouble) position.getExtendedAttribute(jalvatra.api.RiskPositionDescriptors.CURRENCY_CONVERSION_RATE)).getValue();
    }

    /**
     * A position whose contract the session knows no details of fails to resolve; once the
     * contract's definition comes, the hierarchy places it and the position goes to the risk feed again.
     */
    @Test
    public void aPositionThatFailedToResolveIsTakenAgainOnceItsContractIsPlaced() throws Exception {
        portfolio2.VirtualPortfolio whatIf = portfolio2.PortfolioManager.getInstance().createPortfolio("R1");
        PortfolioHolder holder = PortfolioManager.getInstance().getHolder(new portfolio2.PortfolioRiskModel(whatIf));
        whatIf.addPosition(new portfolio2.Position(UNREQUESTED.getValue(), 3.0));
        GatewayLoopbackTest.waitFor(() -> holder.getPositionSize(UNREQUESTED.getValue()) == 3 ? true : null);
        PortfolioManager manager = PortfolioManager.getInstance();
        synchronized (holder.getLock()) {
            manager.takeChangedSizes();
            manager.applyChangedSizes();
            assertNull(holder.getPendingPosition(UNREQUESTED));
        }
        ContractRiskTest.requestDefinitions(session, "BAS");
        GatewayLoopbackTest.waitFor(() -> {
            synchronized (holder.getLock()) {
                manager.takeChangedSizes();
                manager.applyChangedSizes();
                return holder.getPendingPosition(UNREQUESTED) != null || holder.getPositionUpdate(UNREQUESTED) != null ? true : null;
            }
        });
    }

    /**
     * Waits up to 30 s for the risk plug-in's stand-in to print a call that starts with the first text and
     * holds the second: it prints each call it gets, a line each.
     */
    private static void awaitPrinted(String call, String text) throws InterruptedException {
        for (int i = 0; i < 300 && !printedCall(call, text); i++) {
            Thread.sleep(100);
        }
        assertTrue(call + text, printedCall(call, text));
    }

    private static boolean printedCall(String call, String text) {
        for (String line : printed.toString().split("\n")) {
            if (line.contains(call) && line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The sizes and sides of the session's executions of IBM, in their order ("-5" a sale of 5). */
    private static String ibmTrades() {
        StringBuilder trades = new StringBuilder();
        for (talrenex.TradeExecution trade : session.getExecManager().getExecutions()) {
            trades.append(trades.length() == 0 ? "" : ",").append(trade.isBuyFlag() ? "" : "-").append(trade.getSideCode());
        }
        return trades.toString();
    }

    @Test
    public void closingAPositionFromTheRiskSideSellsItAtTheServer() throws Exception {
        session.getPortfolio().addPosition(new portfolio2.Position(8314, 5.0));
        IaTraderAdapter trader = new IaTraderAdapter(new RiskContext());
        assertTrue(trader.hasPosition(session.getPortfolio(), new ConId(8314), null));
        trader.closePosition(session.getPortfolio(), new ConId(8314), null);
        GatewayLoopbackTest.waitFor(() -> ibmTrades().endsWith("-5") ? true : null);
    }

    /** The order that closes an account's position is placed in that account. */
    @Test
    public void closingAnAccountsPositionTradesInThatAccount() throws Exception {
        session.getPortfolio().addPosition(new portfolio2.Position(8314, 2.0));
        new IaTraderAdapter(new RiskContext()).closePosition(session.getPortfolio(), new ConId(8314), "U9");
        GatewayLoopbackTest.waitFor(() -> session.getExecManager().getExecutions().stream().anyMatch(e -> "U9".equals(e.getAccountCode())) ? true : null);
    }

    /** A what-if portfolio's positions are traded as they stand: its long of 3 is a purchase of 3. */
    @Test
    public void tradingAWhatIfPortfolioBuysItsLongs() throws Exception {
        portfolio2.VirtualPortfolio whatIf = portfolio2.PortfolioManager.getInstance().createPortfolio("what if");
        whatIf.addPosition(new portfolio2.Position(8314, 3.0));
        int before = session.getExecManager().getExecutions().size();
        new IaTraderAdapter(new RiskContext()).tradeAllPositions(whatIf);
        GatewayLoopbackTest.waitFor(() -> session.getExecManager().getExecutions().size() > before ? true : null);
        assertTrue(ibmTrades(), ibmTrades().matches("(.*,)?3"));
    }
}
