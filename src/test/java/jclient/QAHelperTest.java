/*
 * Exercises QAHelper on real Swing components: selecting and reading tree paths by name, switching
 * tabs of a TabFrame, reading the order text, parsing alias, short value and conid settings, and
 * refreshing a ClearingTable row. The first test logs in as PageSearchTest.login does and shows a
 * TabFrame that the session then reports as its current frame, and the later helper calls work on
 * that frame. tearDown disposes the frame and stops the session only when the test made them.
 */
package jclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import calrelor.ConnectionParams;
import calrelor.GatewayContext;

import feature.details.order.components.OrderPanel;

import java.util.Set;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import feature.clearing.ClearingTable;

import jclient.login.Login;

import jconnection.ServiceCircuit;

import org.junit.After;
import org.junit.Test;

import trader.tab.Tab;
import trader.tab.TabFrame;

/** QAHelper's tree path, tab, order text and alias helpers on the session's open frames. */
public class QAHelperTest {
    /**
     * One helper instance serves the tree, tab and clearing calls; the alias test uses the
     * session's own instance instead.
     */
    private final QAHelper qa = new QAHelper();
    private ClientSession session;
    private TabFrame frame;

    /**
     * Appends the children in the order given, which fixes the row numbers the tests expect.
     */
    private static DefaultMutableTreeNode node(String name, DefaultMutableTreeNode... children) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
        for (DefaultMutableTreeNode child : children) {
            node.add(child);
        }
        return node;
    }

    @After
    public void tearDown() {
        if (frame != null) {
            frame.dispose();
        }
        if (session != null) {
            session.stop(false);
        }
    }

    @Test
    public void helpersDriveTheActiveTabFrame() throws Exception {
        Login login = new Login("user", "pw");
        login.setAccount("DU100", 1);
        new GatewayContext().data(new ConnectionParams(null, login, 0, "api", true));
        session = new ClientSession(null, null, new ServiceCircuit(null, null));
        JTree[] tree = new JTree[1];
        SwingUtilities.invokeAndWait(() -> {
            frame = new TabFrame("Orders");
            Tab trees = new Tab("Order tree");
            tree[0] = new JTree(node("Root", node("Open", node("connected")), node("Filled")));
            trees.add(tree[0]);
            frame.addTab(trees);
            Tab text = new Tab("Order text");
            text.add(new OrderPanel("connected"));
            frame.addTab(text);
            frame.setVisible(true);
        });
        // The sleep gives the shown frame time to become the session's current frame before it is
        // checked.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(frame, session.getCurrentFrame());
        // The decoded name "Connected" selects the node stored as "connected"; the plain path
        // string then gives the stored name and the decoded one gives "Connected" back.
        qa.selectDecodedPath(tree[0], "Root,Open,Connected");
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Root,Open,connected", qa.getSelectedPathString(tree[0]));
        assertEquals("Root,Open,Connected", qa.getSelectedDecodedPathString(tree[0]));
        // Row 2 counts Root as row 0 and Open as row 1, with Open expanded to show connected.
        assertEquals(2, qa.getSelectedRow(tree[0]));
        // "text" is only part of the title "Order text"; the order value read afterwards comes
        // from the OrderPanel on that tab.
        qa.selectTabByTitle((javax.swing.JTabbedPane) frame.getContentPane().getComponent(0), "text");
        SwingUtilities.invokeAndWait(() -> { });
        qa.activateCurrentTab();
        assertEquals("connected", qa.getSelectedOrderValue(false));
        assertEquals("Connected", qa.getSelectedOrderValue(true));
    }

    /** As jfix.QaFeatures:494-501 set the QA settings on the session, and :510, :521, :532 look them up. */
    @Test
    public void aliasesParsedAsQaFeaturesDoResolveAccounts() throws Exception {
        session = new ClientSession(null, null, null);
        SwingUtilities.invokeAndWait(() -> { });
        QAHelper aliases = ClientSession.getInstance().getAccountAliases();
        // From "U1/Main,bad,U2/" the alias map is built; applyAliases below shows U1 gaining
        // /Main, U2 left bare and U3/X kept as given.
        aliases.setAccountAliasesMap(QAHelper.parseSlashAliases("U1/Main,bad,U2/"));
        aliases.setManagedShortAccountValue(QAHelper.parseEqualsMap("U1=5,U3=0"));
        // Duplicates collapse in the parsed set, so "12,12,7" gives two conids.
        Set conids = QAHelper.parseSet("12,12,7");
        aliases.setManagedShortContracts(conids);
        assertEquals(2, conids.size());
        // An empty string parses to null, not to an empty map.
        assertNull(QAHelper.parseEqualsMap(""));
        assertEquals("U1/Main,U2,U3/X", aliases.applyAliases("U1,U2,U3/X"));
        // U1, whose value is 5, gives "5", U2/X keeps its own "b", and the expected result "5,b,,"
        // covers U3, whose value is 0.
        assertEquals("5,b,,", aliases.resolveShortValues("U1,U2/X,U3", "a,b,c"));
        // Conid 12 is in the managed set and gives "1"; conid 8 is not and gives the account U9
        // back.
        assertEquals("1", aliases.flagManagedContract(12, "U9"));
        assertEquals("U9", aliases.flagManagedContract(8, "U9"));
    }

    /** A child named like its parent: the scan must stop at the first hit, not go on inside it. */
    @Test
    public void pathStopsAtTheFirstMatchingChild() {
        // Orders holds a child also named Orders; rows count Root as 0, Other as 1 and the outer
        // Orders as 2.
        JTree tree = new JTree(node("Root", node("Other"), node("Orders", node("Open"), node("Filled"), node("Orders"))));
        assertEquals(2, qa.getRowForPath(tree, "Root,Orders"));
        assertEquals("Root,Orders,Open", qa.getEncodedPathString(tree, "Root,Orders,Open"));
    }

    /** The row refresh runs on the event thread and tells the table's listeners of that row alone. */
    @Test
    public void clearingRowRefreshReachesTheTableListeners() throws Exception {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"a"}, {"b"}, {"c"}}, new Object[] {"Id"});
        ClearingTable table = new ClearingTable(model);
        int[] updated = new int[2];
        model.addTableModelListener(e -> { updated[0] = e.getFirstRow(); updated[1] = e.getLastRow(); });
        // The refresh is posted to the event thread, so the listener has recorded rows 1 to 1 only
        // after the empty invokeAndWait has let it run.
        qa.refreshClearingRow(table, 1);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, updated[0]);
        assertEquals(1, updated[1]);
    }
}
