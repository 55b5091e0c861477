package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioAnalysisIf;
import app.jalvatra.PortfolioHolder;
import com.ib.jolt.ref.contract.ConId;
import jalrotor.AccountType;
import jclient.ClientSession;
import jsetting.Settings;
import portfolio2.AnalysisFrame;
import portfolio2.MultiAccountPortfolio;
import portfolio2.PortfolioAnalysisController;
import portfolio2.PortfolioAnalyticsWorkspace;
import portfolio2.PortfolioManager;
import portfolio2.RiskNavLoader;
import trader.common.RemoteResources;
import standin.BrokerStandIn;

/** The risk plug-in, loaded from the jars the server serves, and the program's calls to it. */
public class RiskNavTest {
    private static BrokerStandIn standIn;
    /** The later fills' portfolio summary, its positions' delta (IBM holds none yet): AAPL's 10 x 1, the options' 2 x 100 x the server's 0.05. */
    private static final String SUMMARY = "VAR_SUMMARY[DELTA=" + (10 * 1 + 2 * 100 * 0.05) + ",";

    @BeforeClass
    public static void login() throws Exception {
        File contracts = java.nio.file.Files.createTempFile("contracts", ".txt").toFile();
        java.nio.file.Files.write(contracts.toPath(), java.util.Arrays.asList("8314 IBM STK - - - NYSE USD - 0:0.01",
                "7001 IBM OPT 20280115 150 C CBOE USD 100 0:0.05 8314", "265598 AAPL STK - - - NASDAQ USD - 0:0.01"));
        // the prices and scenario the risk feed of the positions rests on; AAPL's names no conid; IBM's give its value-at-risk moves
        File prices = java.nio.file.Files.createTempFile("prices", ".txt").toFile();
        java.nio.file.Files.write(prices.toPath(), java.util.Arrays.asList("IBM LAST 102 STK 8314", "IBM LAST 99 STK 8314", "IBM LAST 100 STK 8314", "SCENARIO 1 CLS 0",
                "IBM LAST 5 OPT 7001", "AAPL LAST 150 STK"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.contracts(contracts.getPath());
        standIn.streamPrices(prices.getPath());
        standIn.start();
        ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    /** The plug-in's jars come from the server by its version map; the plug-in is loaded from them and gets the recorded calls. */
    @Test
    public void r11_pluginIsLoadedFromTheServedJarAndGetsTheCalls() throws Exception {
        RiskNavAdapterIf adapter = Directory.getInstance().getRiskNavAdapter();
        assertTrue(new File(Settings.getDownloadDirectory(), "risknav-1.jar").length() > 0);
        try {
            ClassLoader.getSystemClassLoader().loadClass("com.ibh.riskNav.driver.RiskNavAdapterImpl");
            assertFalse("the plug-in is on the class path", true);
        } catch (ClassNotFoundException e) {
            // only the served jar has it
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            adapter.getRiskPositionObserver().startRefreshSession();
            adapter.onVisibilityChanged(true);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("RiskNav stand-in: startRefreshSession\n")
                && printed.toString().contains("RiskNav stand-in: onVisibilityChanged [true]"));
    }

    /** The plug-in's classes get the permissions of their jars, not all permissions. */
    @Test
    public void r11_pluginClassesGetNoPermissionBeyondTheirJars() throws Exception {
        PortfolioAnalysisIf analysis = () -> PortfolioManager.getInstance().createPortfolio("Permissions");
        Object[] frame = new Object[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = Directory.getInstance().getRiskNavAdapter().createPortfolioAnalysisFrame(analysis, null, null));
        assertFalse(frame[0].getClass().getProtectionDomain().implies(new java.security.AllPermission()));
    }

    /** The analytics window shows the plug-in's frame of a portfolio once; the portfolio of a closed frame opens again. */
    @Test
    public void p3_analyticsWindowShowsOneFrameAPortfolioUntilItIsClosed() throws Exception {
        PortfolioAnalysisIf analysis = () -> PortfolioManager.getInstance().createPortfolio("What-if");
        AnalysisFrame[] window = new AnalysisFrame[1];
        JInternalFrame[] frames = new JInternalFrame[2];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new AnalysisFrame(analysis);
            JDesktopPane desktop = (JDesktopPane) ((JScrollPane) window[0].getContentPane().getComponent(0)).getViewport().getView();
            window[0].openAnalysis(analysis);
            frames[0] = desktop.getAllFrames()[0];
            assertEquals(1, desktop.getAllFrames().length);
            try {
                frames[0].setClosed(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new AssertionError(e);
            }
            assertEquals(0, desktop.getAllFrames().length);
            window[0].openAnalysis(analysis);
            frames[1] = desktop.getAllFrames()[0];
            assertEquals(1, desktop.getAllFrames().length);
            window[0].dispose();
        });
        assertNotSame(frames[0], frames[1]);
        assertEquals("What-if", frames[1].getTitle());
    }

    /** A downloaded jar older than the server's is fetched again; one newer is used as it is. */
    @Test
    public void r11_onlyAStaleJarIsDownloadedAgain() throws Exception {
        File jar = new File(Settings.getDownloadDirectory(), "pivot.jar");
        java.nio.file.Files.write(jar.toPath(), "old".getBytes());
        assertTrue(jar.setLastModified(1000));
        assertTrue(RiskNavLoader.downloadIfStale(RemoteResources.RISKNAV_FILES.fileLocation("pivot.jar"), jar.getPath()));
        assertTrue(new java.util.jar.JarFile(jar).getManifest() != null);
        java.nio.file.Files.write(jar.toPath(), "mine".getBytes());
        assertTrue(RiskNavLoader.downloadIfStale(RemoteResources.RISKNAV_FILES.fileLocation("pivot.jar"), jar.getPath()));
        assertEquals("mine", new String(java.nio.file.Files.readAllBytes(jar.toPath())));
    }

    /**
     * Tools > Portfolio Analytics builds a risk model of the account's portfolio, which
     * registers with the risk engine, places its contracts and follows its positions, and shows the
     * plug-in's frame of the accounts in the window.
     */
    @Test
    public void p3_toolsMenuOpensTheAnalyticsWindowOverTheAccountsRiskModel() throws Exception {
        new TradeSummaryTest.Order("55=IBM 6008=8314 167=STK 15=USD 54=1 38=100 44=100").submit();
        ClientSession session = ClientSession.getInstance();
        AnalysisFrame window = openAnalytics(session);
        JDesktopPane desktop = (JDesktopPane) ((JScrollPane) window.getContentPane().getComponent(0)).getViewport().getView();
        assertEquals(MultiAccountPortfolio.NAME, desktop.getAllFrames()[0].getTitle());

        String account = session.getAccounts().get(0);
        PortfolioHolder holder = app.jalvatra.PortfolioManager.getInstance().getHolder(account);
        GatewayLoopbackTest.waitFor(() -> holder.hasContract(new ConId(8314)) && holder.getPositionSize(8314) == 100 ? true : null);
        new TradeSummaryTest.Order("55=IBM 6008=8314 167=STK 15=USD 54=1 38=50 44=101").submit();
        GatewayLoopbackTest.waitFor(() -> holder.getPositionSize(8314) == 150 ? true : null);
        SwingUtilities.invokeAndWait(window::dispose);
    }

    private static AnalysisFrame openAnalytics(ClientSession session) throws Exception {
        return openAnalytics(session, 1);
    }

    /** Opens Tools > Portfolio Analytics once the account holds that many positions. */
    private static AnalysisFrame openAnalytics(ClientSession session, int holdings) throws Exception {
        GatewayLoopbackTest.waitFor(() -> AccountType.PRIMARY.getPortfolioSource().getHoldings().size() < holdings ? null : true);
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.JMenu tools = session.getMainFrame().getJMenuBar().getMenu(2);
            for (int i = 0; i < tools.getItemCount(); i++) {
                if (tools.getItem(i).getText().equals("Portfolio Analytics")) {
                    tools.getItem(i).doClick();
                }
            }
        });
        PortfolioAnalyticsWorkspace workspace = PortfolioAnalysisController.getInstance().getWorkspace();
        return GatewayLoopbackTest.waitFor(() -> workspace.getVisibleFrame() != null ? workspace.getWindow() : null);
    }

    /** With the analytics window open, a fill's new position size and the position's P&L reach the plug-in in a refresh session. */
    @Test
    public void r1_refreshSessionTellsThePluginOfAFill() throws Exception {
        new TradeSummaryTest.Order("55=IBM 6008=8314 167=STK 15=USD 54=1 38=20 44=100").submit();
        ClientSession session = ClientSession.getInstance();
        AnalysisFrame window = openAnalytics(session);
        PortfolioHolder holder = app.jalvatra.PortfolioManager.getInstance().getHolder(session.getAccounts().get(0));
        GatewayLoopbackTest.waitFor(() -> holder.hasContract(new ConId(8314)) ? true : null);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new TradeSummaryTest.Order("55=IBM 6008=8314 167=STK 15=USD 54=1 38=7 44=101").submit();
            for (int i = 0; i < 300 && !printed.toString().matches("(?s).*onPositionSizesChanged.*endRefreshSession.*"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(out);
            SwingUtilities.invokeAndWait(window::dispose);
        }
        String calls = printed.toString();
        int sizes = calls.indexOf("RiskNav stand-in: onPositionSizesChanged");
        assertTrue(calls, sizes > 0);
        assertTrue(calls, calls.lastIndexOf("RiskNav stand-in: startRefreshSession", sizes) >= 0);
        assertTrue(calls, calls.indexOf("RiskNav stand-in: endRefreshSession", sizes) > sizes);
        // the account's position, resolved, with its P&L as the server gives it
        assertTrue(calls, calls.contains("RiskNav stand-in: onPositionExtendedAttributesChanged [[app.jalvatra.PositionUpdate@"));
    }

    /**
     * Opened before the account page, the analytics window gets the positions of later fills
     * resolved in a refresh session: the risk side asks the server for their definitions (AAPL's by
     * the account position's symbol, its prices naming no conid), an option's whose price named its
     * conid first among them (its multiplier), and the option's definition names its underlying;
     * the option carries its underlying's symbol, whose contract and prices stay the stock's;
     * the option's price scan is its own, its value at risk its delta times IBM's move;
     * the portfolio's summary has the positions' delta.
     */
    @Test
    public void r1_laterFillsResolveWithTheDefinitionsTheRiskSideAsksFor() throws Exception {
        ClientSession session = ClientSession.getInstance();
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(7001));
        AnalysisFrame window = openAnalytics(session, 0);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new TradeSummaryTest.Order("55=IBM 6008=7001 167=OPT 15=USD 54=1 38=2 44=5").submit();
            new TradeSummaryTest.Order("55=AAPL 6008=265598 167=STK 15=USD 54=1 38=10 44=150").submit();
            for (int i = 0; i < 400 && !(resolved(printed, 7001) && resolved(printed, 265598)
                    && printedValue(printed, "SUB_PORTFOLIO_VAR", 7001) != null && printedValue(printed, "SUB_PORTFOLIO_TPS_PRICES", 7001) != null
                    && printed.toString().contains(SUMMARY)); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(out);
            SwingUtilities.invokeAndWait(window::dispose);
        }
        assertTrue(printed.toString(), resolved(printed, 7001) && resolved(printed, 265598));
        assertEquals("100", session.getContractManager().getContract(7001).getMultiplier());
        assertEquals(8314, session.getContractManager().getContract(7001).getUnderlying().getConid());
        assertEquals(8314, session.getContractManager().getContract("IBM", null).getConid());
        assertEquals(100, session.getContractManager().getContract(8314).getMarketData().getLast(), 0);
        assertEquals("5.0", printedValue(printed, "SUB_PORTFOLIO_TPS_PRICES", 7001));
        // 2 options x 100 at delta 5 / 100, over IBM's move at 95 %
        double move = portfolio2.IaContext.getInstance().getVarBuilder().getConfidences(8314)[0];
        assertEquals(2 * 100 * 0.05 * move, Double.parseDouble(printedValue(printed, "SUB_PORTFOLIO_VAR", 7001)), 1e-9);
        assertTrue(printed.toString(), printed.toString().contains(SUMMARY));
    }

    /** The last value of the contract in a portfolio attribute the plug-in was printed ("SUB_PORTFOLIO_VAR{7001=12.3, ..."), null without one. */
    private static String printedValue(ByteArrayOutputStream printed, String attribute, int conid) {
        java.util.regex.Matcher value = java.util.regex.Pattern.compile(attribute + "\\{[^}]*\\b" + conid + "=([^,}]*)").matcher(printed.toString());
        String last = null;
        while (value.find()) {
            last = value.group(1);
        }
        return last;
    }

    /** The plug-in was told the contract's position resolving, then resolved. */
    private static boolean resolved(ByteArrayOutputStream printed, int conid) {
        return printed.toString().matches("(?s).*onPositionsResolving \\[\\{[^}]*\\b" + conid + "=.*onPositionsResolved.*");
    }
}
