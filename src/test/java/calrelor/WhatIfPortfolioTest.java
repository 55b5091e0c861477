package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.ClientSession;
import jsetting.IniFile;
import portfolio2.AnalysisFrame;
import portfolio2.Portfolio;
import portfolio2.PortfolioFileFilter;
import portfolio2.PortfolioIo;
import portfolio2.PortfolioManager;
import portfolio2.Position;
import portfolio2.VirtualPortfolio;
import standin.BrokerStandIn;
import talrenex.TradeExecution;
import talrenex.TradeReport;

/** What-if portfolios saved to INI and XML (through the analytics window's File menu) read back equal; the session's fills replay into the current portfolio. */
public class WhatIfPortfolioTest {
    /**
     * Shared by the class setup and teardown; the session at the next field depends on it being
     * started.
     */
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.start();
        // The session comes from ServerFeaturesTest's helper, so logging in works the same way as
        // in that test.
        session = ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    /**
     * Returns 0 when the contract has no position, so a check on an absent contract compares
     * against 0 instead of throwing a NullPointerException.
     */
    private static double size(Portfolio p, int conid) {
        Position pos = p.getPosition(conid);
        return pos == null ? 0 : pos.getSize();
    }

    private static JDesktopPane desktop(AnalysisFrame window) {
        // Assumes the content pane's first child is a JScrollPane whose viewport view is the
        // JDesktopPane; any other layout makes one of the casts throw ClassCastException.
        return (JDesktopPane) ((JScrollPane) window.getContentPane().getComponent(0)).getViewport().getView();
    }

    /** Picks the file in the chooser that the analytics window's File menu item shows. */
    private static void choose(AnalysisFrame window, int item, File file) throws Exception {
        // The click goes through invokeLater, so the test thread is not held while the menu item's
        // dialog is open and can find and answer the chooser itself.
        SwingUtilities.invokeLater(() -> window.getJMenuBar().getMenu(0).getItem(item).doClick());
        // Scans every window for a showing JDialog whose content pane's first component is a
        // JFileChooser; null means none is up yet, so the wait keeps polling.
        JFileChooser chooser = GatewayLoopbackTest.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                    return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            return null;
        });
        // The chooser is changed on the event thread; approveSelection closes the dialog as if the
        // user had confirmed the file.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test
    public void aWhatIfPortfolioReadsBackEqualAndReplaysTheSessionsTrades() throws Exception {
        File dir = Files.createTempDirectory("whatif").toFile();
        // A singleton; portfolios that are opened are found again through it by their file path.
        PortfolioManager manager = PortfolioManager.getInstance();

        // saved from the analytics window's File menu and opened there again, equal; INI read back equal
        VirtualPortfolio whatIf = manager.createPortfolio("What-if");
        // 8314 gets its quantity from setBaseQuantity and 7001 gets it from the constructor; the
        // read-back below expects 100 and -3.
        Position a = new Position(8314, 0.0);
        a.setBaseQuantity(100);
        whatIf.addPosition(a);
        whatIf.addPosition(new Position(7001, -3.0));
        // A one-element array lets the event-thread lambda hand the window back, because captured
        // locals must be effectively final.
        AnalysisFrame[] window = new AnalysisFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new AnalysisFrame(() -> whatIf);
            window[0].setVisible(true);
            try {
                // The desktop's first internal frame is selected before the menu is used; a veto
                // of the selection becomes a test failure.
                desktop(window[0]).getAllFrames()[0].setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new AssertionError(e);
            }
        });
        // Item 1 saves under the bare name "mine", and the file opened next is mine.port.xml, so
        // the test expects the save to add that suffix.
        choose(window[0], 1, new File(dir, "mine"));
        File saved = new File(dir, "mine.port.xml");
        choose(window[0], 0, saved);
        // Opening registers the portfolio under its path, so the wait polls the manager until that
        // key resolves.
        VirtualPortfolio again = GatewayLoopbackTest.waitFor(() -> (VirtualPortfolio) manager.getPortfolio(saved.getPath()));
        assertEquals(2, again.size());
        assertEquals(100, size(again, 8314), 0);
        assertEquals(-3, size(again, 7001), 0);
        // Opening adds a second internal frame, and it comes first in getAllFrames, titled with
        // the file's path.
        GatewayLoopbackTest.waitFor(() -> desktop(window[0]).getAllFrames().length == 2 ? true : null);
        assertEquals(saved.getPath(), desktop(window[0]).getAllFrames()[0].getTitle());
        SwingUtilities.invokeAndWait(window[0]::dispose);

        // A plain Portfolio with base quantities set through updatePosition is round-tripped
        // through an INI file.
        Portfolio base = new Portfolio(jalrotor.AccountType.DEFAULT);
        base.updatePosition(8314, 100);
        base.updatePosition(7001, -3);
        File ini = new File(dir, "base.ini");
        PortfolioIo.toIniFile(base).write(ini);
        Portfolio read = PortfolioIo.readPortfolio(IniFile.read(ini));
        assertEquals(100, read.getPosition(8314).getBaseQuantity());
        assertEquals(-3, read.getPosition(7001).getBaseQuantity());

        // the filter offers port.xml files, and directories to browse
        assertTrue(new PortfolioFileFilter().accept(whatIf.getFile()));
        assertTrue(new PortfolioFileFilter().accept(dir));

        // the session's fills replay into its current portfolio: 100 bought, 30 sold, 5 bought of another
        new TradeSummaryTest.Order("55=IBM 6008=8314 54=1 38=100 44=10").submit();
        new TradeSummaryTest.Order("55=IBM 6008=8314 54=2 38=30 44=10").submit();
        new TradeSummaryTest.Order("55=MSFT 6008=272093 54=1 38=5 44=10").submit();
        // Polls the session's portfolio until 8314 nets 100 − 30 = 70 and 272093 holds 5.
        GatewayLoopbackTest.waitFor(() -> size(session.getPortfolio(), 8314) == 70 && size(session.getPortfolio(), 272093) == 5 ? true : null);
        // replayed again, a resent report of an execution replaces its first, so nothing counts twice
        PortfolioIo replay = new PortfolioIo();
        // Sequence numbers start at 1 and rise by one per report; the first execution is sent
        // again below under the next number.
        int seq = 0;
        for (TradeExecution e : session.getExecManager().getExecutions()) {
            replay.recordTrade(TradeReport.of(e, ++seq));
        }
        replay.recordTrade(TradeReport.of(session.getExecManager().getExecutions().get(0), ++seq));
        // Checked on the manager's current portfolio: the resent report left the totals at 70 and
        // 5.
        assertEquals(70, size(manager.getCurrent(), 8314), 0);
        assertEquals(5, size(manager.getCurrent(), 272093), 0);

        // the fill sync adds the session's net fills to base quantities
        manager.getCurrent().clearPositions();
        // With the current positions cleared, the sync rebuilds base quantities from the session's
        // net fills; conid 1 never traded, so it has no position.
        PortfolioIo.syncPositions();
        assertEquals(70, session.getPortfolio().getPosition(8314).getBaseQuantity());
        assertNull(session.getPortfolio().getPosition(1));
    }
}
