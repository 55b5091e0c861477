package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import elrelin.Contract;
import elrelin.ContractList;
import elrelin.FilterColumns;
import elrelin.FilterModel;
import elrelin.FilterPanel;
import elrelin.MatchIndex;
import elrelin.RowItem;
import elrelin.RowList;
import elrelin.SecurityDefinition;
import jclient.ClientSession;
import jutils.FileNames;
import jfix.DescriptionFormatter;
import jfix.FixOrderState;
import jfix.OrderId;
import jfix.SendableOrder;
import jfix.Symbol;
import jmarketrules.MarketRule;
import jmarketrules.MarketRules;
import jsetting.RoutingStrategy;
import standin.BrokerStandIn;

/** The stand-in's contracts file reaches the client session's parsers, requests and orders, and the contract filter. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContractDataTest {
    /**
     * SOH is the FIX field separator that joins the hand-built messages.
     */
    private static final char SOH = '\001';
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File contracts = Files.createTempFile("contracts", ".txt").toFile();
        // The line starting with # names the columns. In the increments column, "0:0.05,3:0.1"
        // gives a step of 0.05 from price 0 and 0.1 from price 3, as the SPX rounding test shows.
        Files.write(contracts.toPath(), Arrays.asList(
                "# conid symbol sectype expiry strike right exchange currency multiplier increments",
                "8314 IBM STK - - - NYSE USD - 0:0.01",
                "4951 ES FUT 202703 - - GLOBEX USD 50 0:0.25",
                "4952 ES FUT 202706 - - GLOBEX USD 50 0:0.25",
                "7001 SPX OPT 20270115 4000 C CBOE USD 100 0:0.05,3:0.1",
                "7002 SPX OPT 20270115 4100 C CBOE USD 100 0:0.05,3:0.1",
                "7003 SPX OPT 20270115 4200 C CBOE USD 100 0:0.05,3:0.1",
                "7004 SPX OPT 20270219 4000 C CBOE USD 100 0:0.05,3:0.1",
                "7005 SPX OPT 20270115 4000 P CBOE EUR 100 0:0.05,3:0.1"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.contracts(contracts.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    @Test
    public void tr8_exchangeConfigRoutingTableAccountReportAndMenuReachTheirReaders() throws Exception {
        GatewayLoopbackTest.waitFor(() -> session.getMenuItems().size() == 3 ? true : null);
        // The exchanges come back in alphabetical order, not in the order of the file's lines.
        assertEquals(Arrays.asList("CBOE", "GLOBEX", "NYSE"), session.getExchangeConfig().getExchanges());
        assertEquals(Arrays.asList("FUT"), session.getExchangeConfig().getCapExchanges().get("GLOBEX"));
        // After SMART, the exchange/currency pairs follow the order in which they first appear in
        // the file; SPX's EUR put adds CBOE/EUR.
        assertEquals("[SMART, NYSE/USD, GLOBEX/USD, CBOE/USD, CBOE/EUR]", Arrays.toString(RoutingStrategy.ALL));
        assertEquals("[SMART, ISE, GLOBEX, CBOE, NYSE]", Arrays.toString(session.getRoutingTable().getExchanges()));
        assertTrue(session.getRoutingTable().isAllowed("NYSE") && session.getRoutingTable().isOrderable("CBOE"));
        // ISE is listed in the routing table but is not allowed.
        assertFalse(session.getRoutingTable().isSmartOnly("NYSE") || session.getRoutingTable().isAllowed("ISE"));
        assertEquals(2, session.getAccountReport().count());
        assertEquals("EUR", session.getAccountReport().getMessage(1).get(15));
        assertEquals(7.0, session.getAccountReport().getMessage(0).get(9806));
        assertEquals("trader", session.getAccountReport().getMessage(1).getRefText());
        assertEquals("ES", session.getMenuItems().get(1).getSymbol());
        assertSame(DescriptionFormatter.FUTURE, session.getMenuItems().get(1).getType());
        // the login's answers are not read as an account report, and the report's fields are all known
        String log = new String(Files.readAllBytes(new File(System.getProperty("user.home"), "calrelor." + FileNames.getLogSuffix() + ".log").toPath()));
        assertFalse(log, log.contains("Unknown message"));
    }

    /** The order the client places, as the RFQ quote order writes itself. */
    static class QuoteOrder extends SendableOrder {
        protected void appendHeader(StringBuffer sb) {
            appendBody(sb);
        }

        protected void appendBody(StringBuffer sb) {
            appendTrailer(sb);
            addField(sb, 55, "IBM");
            addField(sb, 54, "1");
            addField(sb, 38, "100");
            addField(sb, 44, "101.5");
        }

        protected void appendTrailer(StringBuffer sb) {
            addField(sb, 11, getFixId().toIdString());
        }

        /**
         * Left empty, so state changes run no listener code in these tests.
         */
        protected void notifyStateChanged() {
        }
    }

    @Test
    public void tr8_ordersGoOutOnTheSessionsConnectionAndReportsMoveTheirState() throws Exception {
        QuoteOrder filled = new QuoteOrder();
        filled.submit();
        GatewayLoopbackTest.waitFor(() -> filled.getState() == FixOrderState.FILLED ? true : null);

        QuoteOrder working = new QuoteOrder();
        working.setState(FixOrderState.ACTIVE);
        working.modify();
        // A last report status of '5' is the FIX status for Replaced; the order stays ACTIVE
        // through the replace.
        GatewayLoopbackTest.waitFor(() -> working.getLastReportStatus() == '5' ? true : null);
        assertSame(FixOrderState.ACTIVE, working.getState());
        working.requestCancel();
        GatewayLoopbackTest.waitFor(() -> working.getState() == FixOrderState.CLOSED ? true : null);
        // After one modify and one cancel request, the id's modifier reads 2.
        assertEquals(2, working.getFixId().getModifier());
    }

    @Test
    public void tr8_orderIdsParseAndFormatBack() {
        OrderId id = new OrderId("1234.2");
        assertEquals("1234.2", id.toIdString());
        assertEquals("1234.1", id.previousIdString());
        OrderId liquidation = new OrderId("L-123-45");
        assertTrue(liquidation.isLiquidation());
        // The liquidation id's digit groups join into "12345", and its modifier is 0.
        assertEquals("12345.0", liquidation.toIdString());
        assertEquals(new OrderId(liquidation.toIdString()), liquidation);
    }

    /** Requests the symbol's contracts of the current session as portfolio2.ContractQuery does; the definition that comes back. */
    static SecurityDefinition request(String name) throws Exception {
        // The queue holds one answer. A second callback for the same request would fail on the
        // full queue, and a missing answer leaves poll returning null, which fails the assertion
        // after 10 seconds.
        BlockingQueue<SecurityDefinition> answers = new ArrayBlockingQueue<SecurityDefinition>(1);
        Symbol symbol = new Symbol();
        symbol.setSymbol(name);
        symbol.setType(2);
        symbol.setRoute(DescriptionFormatter.NONE);
        symbol.setExchange("BEST");
        // This goes through ClientSession.getInstance(), not the class's field, so it works for
        // any test class's current session.
        ClientSession.getInstance().requestContractDetails(symbol, (definition, s, order) -> answers.add(definition));
        SecurityDefinition definition = answers.poll(10, TimeUnit.SECONDS);
        assertTrue(definition != null);
        return definition;
    }

    /** The price steps an alarm's level rounds to (AlarmDialog, QAHelper take them so). */
    @Test
    public void f5_aContractsPricesRoundToTheStepsOfItsDefinitionsMarketRule() throws Exception {
        // ES streams under its conid before its definition comes: the session asks for it, no window asked first
        session.processMessage("55=ES" + SOH + "207=SMART" + SOH + "269=LAST" + SOH + "270=4500.3" + SOH + "6008=4951" + SOH);
        MarketRules es = session.getContractManager().getContract("ES", null).getMarketRules();
        // waitFor polls getRule until the definition requested for conid 4951 has brought the
        // rule.
        GatewayLoopbackTest.waitFor(es::getRule);
        // With ES's 0.25 step, 4500.30 is nearest 4500.25 (0.05 away), and 4500.40 is nearest
        // 4500.5 (0.1 away, against 0.15).
        assertEquals(Double.valueOf(4500.25), Double.valueOf(es.roundPrice(4500.30)));
        assertEquals(Double.valueOf(4500.5), Double.valueOf(es.roundPrice(4500.40)));
        // SPX's rule steps 0.05 below 3 and 0.1 from 3 on
        request("SPX");
        MarketRules spx = session.getContractManager().getContract("SPX", null).getMarketRules();
        // 2.53 lies below 3, so it rounds to the nearest 0.05, which is 2.55. 3.13 lies at or
        // above 3, so it rounds to the nearest 0.1, which is 3.1.
        assertEquals(Double.valueOf(2.55), Double.valueOf(spx.roundPrice(2.53)));
        assertEquals(Double.valueOf(3.1), Double.valueOf(spx.roundPrice(3.13)));
    }

    @Test
    public void f5_definitionsComeBackWithTheirMarketRules() throws Exception {
        // The lowercase name still finds the IBM contract.
        SecurityDefinition ibm = request("ibm");
        assertEquals(1, ibm.getContracts().size());
        Contract stock = (Contract) ibm.getContracts().get(0);
        assertEquals(8314, stock.getConid());
        assertSame(DescriptionFormatter.STOCK, stock.getSecType());
        assertEquals("NYSE", stock.getExchange());
        MarketRule cents = (MarketRule) ibm.getItems().get(0);
        assertEquals(stock.getMarketRuleId(), cents.getId());
        // The stock's rule "0:0.01" gives 0.01 at any price, here 250.
        assertEquals(0.01, cents.getIncrement(250), 1e-9);

        SecurityDefinition spx = request("SPX");
        assertEquals(5, spx.getContracts().size());
        Contract put = (Contract) spx.getContracts().get(4);
        assertEquals("20270115", put.getMaturityDate());
        assertEquals(4000, put.getStrike(), 0);
        // Puts read as '0', and calls as '1' (the filter loop below picks calls by '1').
        assertEquals('0', put.getRight());
        assertEquals("100", put.getMultiplier());
        MarketRule rule = (MarketRule) spx.getItems().get(0);
        assertEquals(0.05, rule.getIncrement(2.5), 1e-9);
        assertEquals(0.1, rule.getIncrement(3), 1e-9);

        // An unknown symbol answers with an empty contract list, not null.
        assertEquals(0, request("XYZ").getContracts().size());
    }

    /**
     * Returns the first row for the column, or null if the model has none.
     */
    private static RowItem row(FilterModel model, FilterColumns column) {
        RowList rows = model.getRowSet().getRows();
        for (int i = 0; i < rows.size(); i++) {
            if (((RowItem) rows.get(i)).getColumn() == column) {
                return (RowItem) rows.get(i);
            }
        }
        return null;
    }

    private static List<Object> values(RowItem row) {
        List<Object> values = new Vector<Object>();
        for (int i = 0; i < row.getList().getModel().getSize(); i++) {
            values.add(row.getList().getModel().getElementAt(i));
        }
        return values;
    }

    @Test
    public void f6_filterNarrowsColumnByColumnClearResetsAndMatchIndexFindsTheNextStrikeAndExpiry() throws Exception {
        ContractList options = request("SPX").getContracts();
        FilterModel model = new FilterModel(options, DescriptionFormatter.OPTION, false);
        FilterPanel[] panel = new FilterPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new FilterPanel(model);
            panel[0].rebuild();
            row(model, FilterColumns.EXPIRY).getList().setSelectedValue("20270115", false);
        });
        // With expiry 20270115 chosen, contracts 7001 to 7003 and the put 7005 remain, so three
        // strikes and both rights are left.
        assertEquals(Arrays.asList(4000.0, 4100.0, 4200.0), values(row(model, FilterColumns.STRIKE)));
        assertEquals(Arrays.asList("Call", "Put"), values(row(model, FilterColumns.RIGHT)));
        SwingUtilities.invokeAndWait(() -> row(model, FilterColumns.RIGHT).getList().setSelectedValue("Call", false));
        // Choosing Call drops the put, which was the only EUR contract.
        assertEquals(Arrays.asList("USD"), values(row(model, FilterColumns.CURRENCY)));
        ContractList calls = model.getMatches();
        assertEquals(3, calls.size());

        MatchIndex strikes = new MatchIndex();
        strikes.buildIndex(calls, MatchIndex.floatKeys);
        Comparator natural = Comparator.naturalOrder();
        // From 4000, one step up is 4100 (7002). From 4200, two steps down is 4000 (7001). One
        // step up from 4200, the top strike, finds nothing.
        assertEquals(7002, strikes.findNear(4000f, 1, true, natural).getConid());
        assertEquals(7001, strikes.findNear(4200f, 2, false, natural).getConid());
        assertNull(strikes.findNear(4200f, 1, true, natural));

        // the filter's row tests skip the row they are asked to leave out, and go on past it
        Contract laterCall = (Contract) options.get(3);
        Contract put = (Contract) options.get(4);
        // 7004 differs from the selection only in its expiry, so leaving out the expiry row lets
        // it match. The put 7005 still fails on right and currency.
        assertTrue(model.getRowSet().matchesExcept(laterCall, row(model, FilterColumns.EXPIRY)));
        assertFalse(model.getRowSet().matchesExcept(put, row(model, FilterColumns.EXPIRY)));

        SwingUtilities.invokeAndWait(() -> GatewayLoopbackTest.find(panel[0], "Clear").doClick());
        // Clear brings back both expiries and both currencies, and all five contracts match.
        assertEquals(Arrays.asList("20270115", "20270219"), values(row(model, FilterColumns.EXPIRY)));
        assertEquals(Arrays.asList("EUR", "USD"), values(row(model, FilterColumns.CURRENCY)));
        assertEquals(5, model.getMatches().size());

        ContractList strike4000Calls = new ContractList();
        for (Object c : options) {
            // This leaves 7001 and 7004, the two 4000 calls, which differ only in expiry.
            if (((Contract) c).getStrike() == 4000 && ((Contract) c).getRight() == '1') {
                strike4000Calls.add(c);
            }
        }
        MatchIndex expiries = new MatchIndex();
        expiries.buildIndex(strike4000Calls, MatchIndex.valueKeys);
        // Keyed by expiry value, one step up from 20270115 is 20270219 (7004).
        assertEquals(7004, expiries.findNear("20270115", 1, true, natural).getConid());
    }

    @Test
    public void parsingKeepsRepeatingGroupsApartAndToleratesMissingTags() {
        // two contracts of one conid share the per-conid block; 6346 names a conid with no contract
        SecurityDefinition definition = SecurityDefinition.parse("320=9" + SOH + "55=A" + SOH + "6008=1" + SOH
                + "55=B" + SOH + "6008=1" + SOH + "55=C" + SOH + "6008=2" + SOH + "6019=1" + SOH
                + "6008=1" + SOH + "6046=X,,Y" + SOH + "6008=3" + SOH + "6346=7" + SOH + "6008=2" + SOH + "6376=Y" + SOH);
        assertEquals("9", definition.getReqId());
        Contract a = (Contract) definition.getContracts().get(0);
        Contract c = (Contract) definition.getContracts().get(2);
        // The empty entry between the commas is dropped, and A and B read the same block because
        // both carry conid 1.
        assertEquals("X,Y", a.getItem().getText());
        assertEquals("X,Y", ((Contract) definition.getContracts().get(1)).getItem().getText());
        assertNull(c.getItem().getText());
        // The value "Y" is read as Boolean.TRUE.
        assertEquals(Boolean.TRUE, c.getField(6376));
        // No market rule tags appear in the message, so the item list is empty.
        assertEquals(0, definition.getItems().size());
        // a contract without 167 keeps no type; a strike that is not a number reads as 0
        Contract bare = (Contract) SecurityDefinition.parse("55=Z" + SOH + "202=x" + SOH).getContracts().get(0);
        assertSame(DescriptionFormatter.NONE, bare.getSecType());
        assertEquals(0, bare.getStrike(), 0);
    }

    @Test
    public void marketRuleRangesPickTheirIncrementTable() {
        Vector rules = new Vector();
        SecurityDefinition.parseInto("6031=5" + SOH + "6022=2" + SOH + "6023=0" + SOH + "6024=2" + SOH + "6025=1" + SOH
                + "6023=10" + SOH + "6024=1" + SOH + "6025=1" + SOH + "6026=1" + SOH + "6023=0" + SOH + "6027=100" + SOH
                + "6029=1" + SOH + "6023=0" + SOH + "6024=0" + SOH + "6025=5" + SOH + "6030=1" + SOH + "6023=100" + SOH
                + "6027=100000" + SOH + "6031=6" + SOH, rules);
        // The second 6031 starts a second rule, so two rules come back, with ids 5 and 6.
        assertEquals(2, rules.size());
        MarketRule rule = (MarketRule) rules.get(0);
        assertEquals(5, rule.getId());
        // The first rule's increment depends on the price asked: 9.99 gives 0.01, 50 gives 0.1,
        // 500 gives 5, and 1e6 gives 0.
        assertEquals(0.01, rule.getIncrement(9.99), 1e-9);
        assertEquals(0.1, rule.getIncrement(50), 1e-9);
        assertEquals(5, rule.getIncrement(500), 1e-9);
        assertEquals(0, rule.getIncrement(1e6), 0);
        assertEquals(6, ((MarketRule) rules.get(1)).getId());
    }
}
