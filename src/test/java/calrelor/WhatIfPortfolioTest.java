package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jclient.ClientSession;
import jsetting.IniFile;
import portfolio2.Portfolio;
import portfolio2.PortfolioFileFilter;
import portfolio2.PortfolioIo;
import portfolio2.PortfolioManager;
import portfolio2.Position;
import portfolio2.VirtualPortfolio;
import standin.BrokerStandIn;
import talrenex.TradeExecution;
import talrenex.TradeReport;

/** P4: what-if portfolios saved to INI and XML read back equal; the session's fills replay into the current portfolio. */
public class WhatIfPortfolioTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    private static double size(Portfolio p, int conid) {
        Position pos = p.getPosition(conid);
        return pos == null ? 0 : pos.getSize();
    }

    @Test
    public void p4_aWhatIfPortfolioReadsBackEqualAndReplaysTheSessionsTrades() throws Exception {
        File dir = Files.createTempDirectory("whatif").toFile();
        PortfolioManager manager = PortfolioManager.getInstance();

        // saved to XML and INI, read back equal
        VirtualPortfolio whatIf = manager.createPortfolioFromFile(new File(dir, "mine.port.xml"));
        Position a = new Position(8314, 0.0);
        a.setBaseQuantity(100);
        whatIf.addPosition(a);
        whatIf.addPosition(new Position(7001, -3.0));
        manager.savePortfolio(whatIf);
        manager.removePortfolio(whatIf.getFile().getAbsolutePath());
        VirtualPortfolio again = manager.createPortfolioFromFile(whatIf.getFile());
        manager.loadPortfolio(again);
        assertTrue(manager.hasPortfolio(again.getName()));
        assertEquals(2, again.size());
        assertEquals(100, size(again, 8314), 0);
        assertEquals(-3, size(again, 7001), 0);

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
        GatewayLoopbackTest.waitFor(() -> size(session.getPortfolio(), 8314) == 70 && size(session.getPortfolio(), 272093) == 5 ? true : null);
        // replayed again, a resent report of an execution replaces its first, so nothing counts twice
        PortfolioIo replay = new PortfolioIo();
        int seq = 0;
        for (TradeExecution e : session.getExecManager().getExecutions()) {
            replay.recordTrade(TradeReport.of(e, ++seq));
        }
        replay.recordTrade(TradeReport.of(session.getExecManager().getExecutions().get(0), ++seq));
        assertEquals(70, size(manager.getCurrent(), 8314), 0);
        assertEquals(5, size(manager.getCurrent(), 272093), 0);

        // the fill sync adds the session's net fills to base quantities
        manager.getCurrent().clearPositions();
        PortfolioIo.syncPositions();
        assertEquals(70, session.getPortfolio().getPosition(8314).getBaseQuantity());
        assertNull(session.getPortfolio().getPosition(1));
    }
}
