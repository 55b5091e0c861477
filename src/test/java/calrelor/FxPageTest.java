package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import feature.fx.FxView;
import feature.fx.cell.Cell;
import feature.fx.cell.TickSide;
import feature.fx.cell.CurrencyPanel;
import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.page.PageFactory;
import standin.BrokerStandIn;

/** "fx" opens the FX page: a cell a currency pair, its bid and ask sides (TickSide) the stand-in's streaming prices; a press selects a cell, a drag moves it. */
public class FxPageTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File prices = Files.createTempFile("prices", ".txt").toFile();
        // The fifth row quotes the EUR bid again at 1.15, so the first cell must change after
        // first showing 1.1.
        Files.write(prices.toPath(), Arrays.asList("EUR BID 1.1 CASH", "EUR ASK 1.2 CASH", "USD BID 110.5 CASH",
                "USD ASK 110.6 CASH", "EUR BID 1.15 CASH"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.streamPrices(prices.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    /**
     * Gives "-" for a cell with no contract, otherwise the pair's display name and its bid and
     * ask; for example, "EUR.USD 1.1/1.2".
     */
    private static String shown(FxView view, int i) {
        Cell cell = (Cell) view.getComponent(i);
        ContractDetails pair = cell.getCellDef().getOrder();
        return pair == null ? "-" : pair.getInstrument().getDisplayName() + " " + TickSide.BID.getText(cell) + "/" + TickSide.ASK.getText(cell);
    }

    @Test
    public void fxShowsEachPairWithTheStreamedBidAndAsk() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            session.getMainFrame().getSearchField().setText("fx");
            session.getMainFrame().getSearchField().postActionEvent();
        });
        CurrencyPanel page = (CurrencyPanel) ((PageFactory) session.getFactoryRegistry().lookup(CurrencyPanel.class)).getPage();
        assertTrue(page.isShowing());
        FxView view = page.getView();
        GatewayLoopbackTest.waitFor(() -> shown(view, 0).equals("EUR.USD 1.1/1.2") ? true : null);
        GatewayLoopbackTest.waitFor(() -> shown(view, 1).equals("USD.JPY 110.5/110.6") ? true : null);
        GatewayLoopbackTest.waitFor(() -> shown(view, 0).equals("EUR.USD 1.15/1.2") ? true : null);
        // Only two pairs are streamed, so the third cell has no contract.
        assertEquals("-", shown(view, 2));
        // a press selects a cell; a cell dragged onto its neighbour trades places with it
        java.awt.Robot robot = new java.awt.Robot();
        // Pauses 20 ms after each generated event.
        robot.setAutoDelay(20);
        java.awt.Point first = centre(view, 0), second = centre(view, 1), third = centre(view, 2);
        robot.mouseMove(third.x, third.y);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        GatewayLoopbackTest.waitFor(() -> view.getTransferer().getPrimaryCell() == view.getComponent(2) ? true : null);
        robot.mouseMove(first.x, first.y);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        // Moves the pointer 5 pixels at a time from the first centre to the second while the
        // button is held, producing a run of drag motions rather than a single jump.
        for (int x = first.x; x <= second.x; x += 5) {
            robot.mouseMove(x, first.y);
        }
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        GatewayLoopbackTest.waitFor(() -> shown(view, 0).startsWith("USD.JPY") && shown(view, 1).startsWith("EUR.USD") ? true : null);
    }

    /**
     * The screen location of the cell's top-left corner, shifted by half its width and height,
     * read on the event thread.
     */
    private static java.awt.Point centre(FxView view, int i) throws Exception {
        java.awt.Point[] at = new java.awt.Point[1];
        SwingUtilities.invokeAndWait(() -> {
            at[0] = view.getComponent(i).getLocationOnScreen();
            at[0].translate(view.getComponent(i).getWidth() / 2, view.getComponent(i).getHeight() / 2);
        });
        return at[0];
    }
}
