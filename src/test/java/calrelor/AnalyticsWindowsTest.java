package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.ib.jolt.math.NormalDistribution;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.util.CallbackHolder;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.ModelResult;
import com.ib.nia.model.organizer.OptionExpiry;
import com.ib.nia.omed.model.control.OptModEdController;
import com.ib.nia.omed.view.MainPanel;

import jclient.ClientSession;
import jclient.ContractPopupMenu;
import nia.gui.OptionModelEditorFrame;
import nia.gui.PricePdfFrame;
import nia.pdf.PdfDataManager;
import standin.BrokerStandIn;

/**
 * The stand-in's contracts, prices, rate and dividends reach the
 * engine through the session; the Model Navigator opens from the main frame's Tools menu, its
 * picker finds no contract for an unknown symbol and the underlying for a known one, and it shows
 * implied vols and model prices computed from the stand-in's prices (another underlying picked stops
 * those of the one before); the Price PDF window opens
 * and shows the stand-in tool's distribution; a second login gets an engine and a navigator of its own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyticsWindowsTest {
    private static BrokerStandIn standIn;
    private static ClientSession session;

    @BeforeClass
    public static void login() throws Exception {
        File contracts = Files.createTempFile("contracts", ".txt").toFile();
        Files.write(contracts.toPath(), Arrays.asList(
                "8314 IBM STK - - - NYSE USD - 0:0.01",
                "8401 IBM OPT 20270618 100 C SMART USD 100 0:0.01",
                "8500 XOM STK - - - NYSE USD - 0:0.01"));
        File prices = Files.createTempFile("prices", ".txt").toFile();
        Files.write(prices.toPath(), Arrays.asList(
                "RATE USD 5.0@20200101 5.0@20400101",
                "DIV IBM 0.5@20270301",
                "IBM BID 99.9 STK 8314",
                "IBM ASK 100.1 STK 8314",
                "IBM_C100 BID 8.0 OPT 8401",
                "IBM_C100 ASK 8.4 OPT 8401"));
        standIn = new BrokerStandIn(0, null, "secret");
        standIn.contracts(contracts.getPath());
        standIn.streamPrices(prices.getPath());
        standIn.start();
        session = ServerFeaturesTest.apiSession(standIn);
        awaitQuotes();
    }

    /** Waits for the session to have the file's last line, the option's ask. */
    private static void awaitQuotes() throws Exception {
        GatewayLoopbackTest.waitFor(() -> session.getContractManager().getContract(8401) != null
                && session.getContractManager().getContract(8401).getMarketData().hasAsk() ? true : null);
    }

    @AfterClass
    public static void stop() throws Exception {
        standIn.close();
    }

    private static void clickTool(String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < session.getMainFrame().getJMenuBar().getMenuCount(); i++) {
                JMenu menu = session.getMainFrame().getJMenuBar().getMenu(i);
                for (int j = 0; j < menu.getItemCount(); j++) {
                    JMenuItem item = menu.getItem(j);
                    if (item != null && item.getText().equals(name)) {
                        item.doClick();
                    }
                }
            }
        });
    }

    private static <T extends Frame> T shown(Class<T> type) throws Exception {
        return GatewayLoopbackTest.waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (type.isInstance(f) && f.isVisible()) {
                    return type.cast(f);
                }
            }
            return null;
        });
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(child instanceof JButton ? ((JButton) child).getText() : child instanceof JLabel ? ((JLabel) child).getText() : null))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the symbol into the picker the navigator's button shows. */
    private static ContractPopupMenu pick(MainPanel panel, String symbol) throws Exception {
        AtomicReference<ContractPopupMenu> picker = new AtomicReference<ContractPopupMenu>();
        SwingUtilities.invokeAndWait(() -> {
            panel.getChooseButton().doClick();
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            picker.set((ContractPopupMenu) path[0]);
            picker.get().getSymbolField().setText(symbol);
            picker.get().getSymbolField().postActionEvent();
        });
        return picker.get();
    }

    /** Waits up to 30 s for the engine's values: its tasks run every 2 s, after it has asked back for the contracts and prices. */
    static <T> T await(java.util.concurrent.Callable<T> condition) throws Exception {
        for (int i = 0; i < 2; i++) {
            try {
                return GatewayLoopbackTest.waitFor(condition);
            } catch (AssertionError e) {
                // not yet
            }
        }
        return GatewayLoopbackTest.waitFor(condition);
    }

    /** The option's quote, one side a message as the server sends it. */
    static void quote(double bid, double ask) {
        session.processMessage("55=IBM_C100\001207=SMART\001269=ASK\001270=" + ask + "\0016008=8401\001");
        session.processMessage("55=IBM_C100\001207=SMART\001269=BID\001270=" + bid + "\0016008=8401\001");
    }

    /** Black-Scholes call, written out here. */
    static double call(double s, double k, double t, double r, double vol) {
        double sd = vol * Math.sqrt(t);
        double d1 = (Math.log(s / k) + (r + vol * vol / 2) * t) / sd;
        return s * NormalDistribution.standardNormalCdf(d1) - k * Math.exp(-r * t) * NormalDistribution.standardNormalCdf(d1 - sd);
    }

    @Test
    public void modelNavigatorPicksItsUnderlyingAndShowsModelValuesFromTheStandInsPrices() throws Exception {
        clickTool("Model Navigator");
        shown(OptionModelEditorFrame.class);
        MainPanel panel = OptModEdController.getInstance().getMainPanel();
        OptModEdController controller = OptModEdController.getInstance();

        ContractPopupMenu unknown = pick(panel, "XYZ");
        GatewayLoopbackTest.waitFor(() -> unknown.isVisible() ? null : true);
        assertEquals(ConId.NONE, controller.getUnderlying());

        ContractPopupMenu known = pick(panel, "IBM");
        JMenuItem stock = GatewayLoopbackTest.waitFor(() -> known.getComponentCount() > 1 ? (JMenuItem) known.getComponent(1) : null);
        // the definitions' descriptions are empty: the item names the contract, the label the underlying
        assertEquals("8314 IBM STK NYSE", stock.getText());
        SwingUtilities.invokeAndWait(stock::doClick);
        assertEquals(new ConId(8314), controller.getUnderlying());
        GatewayLoopbackTest.waitFor(() -> panel.getUnderlyingLabel().getText().equals("Underlying 8314") ? true : null);

        // the option's vols and model price come from the stand-in's prices
        Contract option = GatewayLoopbackTest.waitFor(() -> controller.getOptions().isEmpty() ? null : controller.getOptions().get(0));
        ModelResult price = await(() -> controller.getImpliedVol(option.getConId()) != null && !Double.isNaN(controller.getImpliedVol(option.getConId()).getMid())
                ? controller.getModelPrice(option.getConId()) : null);
        OptionExpiry expiry = expiryOf(option);
        double t = expiry.adjustedTime(), r = expiry.getInterest();
        assertEquals(0.05, r, 0.002);
        // the stand-in's dividend, paid before the expiry, at its present value
        double pv = expiry.getPvDividend();
        assertEquals(0.5 * Math.exp(-r * ExpiryDate.yearFraction(new ExpiryDate(ModelRegistry.getInstance().getOrganizer().getBaseTime()), new ExpiryDate("20270301"))), pv, 1e-3);
        // too small a dividend for early exercise: the American call is worth the European one on
        // the spot less the dividend (to the cent its binomial tree gives)
        assertEquals(8.2, call(100 - pv, 100, t, r, controller.getImpliedVol(option.getConId()).getMid()), 0.01);
        assertEquals(call(100 - pv, 100, t, r, price.getVolatility().getVolatility()), price.getPrice(), 0.01);
        assertNotNull(ModelRegistry.getInstance().getRefStore().getDividend(new ConId(8314)));
        assertNotNull(ModelRegistry.getInstance().getRefStore().getInterestRate(Currency.USD));
        GatewayLoopbackTest.waitFor(() -> panel.getTable().getRowCount() == 1 && !"".equals(panel.getTable().getValueAt(0, 4)) ? true : null);
        assertEquals(String.format("%.4f", price.getPrice()), panel.getTable().getValueAt(0, 4));
        assertTrue(panel.getPriceLabel().getText().contains("100.0000"));

        // a new quote of the option moves the vols the window shows
        double before = controller.getImpliedVol(option.getConId()).getMid();
        quote(9.0, 9.4);
        double mid = await(() -> controller.getImpliedVol(option.getConId()).getMid() > before + 0.02 ? controller.getImpliedVol(option.getConId()).getMid() : null);
        assertEquals(9.2, call(100 - pv, 100, t, r, mid), 0.01);
        GatewayLoopbackTest.waitFor(() -> String.format("%.4f", mid).equals(panel.getTable().getValueAt(0, 3)) ? true : null);
    }

    @Test
    public void modelNavigatorStopsTheServicesOfTheUnderlyingItLeaves() throws Exception {
        clickTool("Model Navigator");
        shown(OptionModelEditorFrame.class);
        OptModEdController controller = OptModEdController.getInstance();
        ConId option = new ConId(8401);
        for (String symbol : new String[] { "IBM", "XOM" }) {
            ContractPopupMenu known = pick(controller.getMainPanel(), symbol);
            JMenuItem stock = GatewayLoopbackTest.waitFor(() -> known.getComponentCount() > 1 ? (JMenuItem) known.getComponent(1) : null);
            SwingUtilities.invokeAndWait(stock::doClick);
            GatewayLoopbackTest.waitFor(() -> com.ib.nia.model.task.SubscriptionManager.getInstance().isSubscribed(option) == symbol.equals("IBM") ? true : null);
        }
    }

    private static OptionExpiry expiryOf(Contract option) {
        return ModelRegistry.getInstance().getOrganizer().getOptionState(option).getUnderlying();
    }

    /**
     * Runs after the navigator test, which moved the option's quote and left the price scan of IBM waiting for a price
     * (the file gives it none to mark it by): the new session releases that scan, so a tick of its timer (every 10 s)
     * neither ends the risk side's timer nor activates the old scan on this session's IBM price; the option's price-scan
     * chain, asked for in the first session, is asked of the server again when the new session wants it; the new session's
     * navigator starts afresh and shows the vol of the file's quote again.
     */
    @Test
    public void secondLoginGetsAWorkingEngineAndANavigatorOfItsOwn() throws Exception {
        portfolio2.IaContext.getInstance().getTpsChainFactory().entryFor(8401);
        session = ServerFeaturesTest.relogin();
        awaitQuotes();
        session.processMessage("55=IBM\001207=SMART\001269=LAST\001270=100\0016008=8314\001");
        Thread.sleep(10500);
        java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        portfolio2.IaContext.getInstance().getSessionTimer().runLater(ran::countDown, 0);
        assertTrue(ran.await(5, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(null, var.TpsManager.getInstance().getTps(8314));
        session.processMessage("55=IBM_C100\001207=SMART\001269=LAST\001270=8.2\0016008=8401\001");
        portfolio2.IaContext.getInstance().getTpsChainFactory().entryFor(8401);
        GatewayLoopbackTest.waitFor(() -> var.TpsManager.getInstance().getTps(8401));
        clickTool("Model Navigator");
        shown(OptionModelEditorFrame.class);
        OptModEdController controller = OptModEdController.getInstance();
        assertEquals(ConId.NONE, controller.getUnderlying());
        ContractPopupMenu known = pick(controller.getMainPanel(), "IBM");
        JMenuItem stock = GatewayLoopbackTest.waitFor(() -> known.getComponentCount() > 1 ? (JMenuItem) known.getComponent(1) : null);
        SwingUtilities.invokeAndWait(stock::doClick);
        Contract option = GatewayLoopbackTest.waitFor(() -> controller.getOptions().isEmpty() ? null : controller.getOptions().get(0));
        double mid = await(() -> controller.getImpliedVol(option.getConId()) != null && !Double.isNaN(controller.getImpliedVol(option.getConId()).getMid())
                ? controller.getImpliedVol(option.getConId()).getMid() : null);
        OptionExpiry expiry = expiryOf(option);
        assertEquals(8.2, call(100 - expiry.getPvDividend(), 100, expiry.adjustedTime(), expiry.getInterest(), mid), 0.01);
    }

    @Test
    public void pricePdfWindowShowsTheToolsDistribution() throws Exception {
        clickTool("Price PDF");
        PricePdfFrame frame = shown(PricePdfFrame.class);
        assertTrue(CallbackHolder.getInstance().getListener() instanceof PdfDataManager);
        SwingUtilities.invokeAndWait(() -> {
            JTextField[] fields = new JTextField[5];
            Container inputs = find(frame.getContentPane(), JButton.class, "Compute").getParent();
            int n = 0;
            for (Component c : inputs.getComponents()) {
                if (c instanceof JTextField) {
                    fields[n++] = (JTextField) c;
                }
            }
            fields[0].setText("8314");
            fields[1].setText("100");
            fields[2].setText("20");
            fields[3].setText("0");
            fields[4].setText("365");
            find(frame.getContentPane(), JButton.class, "Compute").doClick();
        });
        JTable table = find(frame.getContentPane(), JTable.class, null);
        assertEquals(11, table.getRowCount());
        // at the mean (100 with no drift) the lognormal density of a year at 20 %, by hand
        double mu = -0.02, sigma = 0.2;
        double density = Math.exp(-Math.pow(Math.log(100 / 100.0) - mu, 2) / (2 * sigma * sigma)) / (100 * sigma * Math.sqrt(2 * Math.PI));
        assertEquals("100.0000", table.getValueAt(5, 0));
        assertEquals(density, Double.parseDouble((String) table.getValueAt(5, 1)), 1e-6);
        assertFalse(Double.parseDouble((String) table.getValueAt(0, 2)) > Double.parseDouble((String) table.getValueAt(10, 2)));
        // the engine's log messages show in the tool's status line; packed with one, the window still fits the screen
        JLabel status = (JLabel) frame.getContentPane().getComponent(2);
        GatewayLoopbackTest.waitFor(() -> status.getText().trim().isEmpty() ? null : true);
        SwingUtilities.invokeAndWait(frame::pack);
        assertTrue(frame.getWidth() <= java.awt.Toolkit.getDefaultToolkit().getScreenSize().width);
    }
}
