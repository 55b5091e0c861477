/*
 * Logs a client session in and processes a features message, then checks the static order column
 * catalogue and how the composite status cell renders. loginAndGetFeatures sets the account type,
 * installs the connection parameters, creates a session and clears OrderColumns.template before
 * processing the features. Each call therefore rebuilds OrderColumns.template and
 * OrderColumns.columns, which the tests read afterwards. The composite test fetches its model
 * through ClientSession.getInstance(), the session that the login helper created.
 */
package jcolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

import org.junit.Test;

import calrelor.ConnectionParams;
import calrelor.GatewayContext;

import jclient.ClientSession;
import jclient.OrdersModel;
import jclient.login.Login;

import jconnection.Connector;
import jconnection.Message;
import jconnection.ServiceCircuit;

import jcolumn.composite.CompositeStatusColumn;

import jtable.layout.TableLayoutView;

/** The order catalogue holds each column once and narrows its columns by the account's permissions; the composite status cell. */
public class OrderColumnsTest {
    @Test
    public void theCompositeStatusCellShowsTheLabelsOfTheOrdersState() throws Exception {
        // After the login, only CompositeStatusColumn entries stay visible, so view column 0 is
        // the composite status cell.
        loginAndGetFeatures(1);
        OrdersModel model = ClientSession.getInstance().getOrdersModel();
        Layout layout = model.getLayout();
        for (int i = 0; i < layout.size(); i++) {
            layout.getColumn(i).setVisible(layout.getColumn(i) instanceof CompositeStatusColumn);
        }
        // Both reports have the same symbol and differ in order id and field 39. A value of "0"
        // must render as Cancel and Submitted, and "2" must render as Filled.
        model.processReport(new Message(8).set(11, "o1").set(55, "IBM").set(39, "0"));
        model.processReport(new Message(8).set(11, "o2").set(55, "IBM").set(39, "2"));
        TableLayoutView table = new TableLayoutView(model);
        assertEquals("[Cancel, Submitted]", labels(table, 0));
        assertEquals("[Filled]", labels(table, 1));
    }

    /**
     * Renders the cell through the table and reads the texts of its child components in order. The
     * renderer must be a Container whose children are all JLabels, or a ClassCastException ends
     * the test.
     */
    private static String labels(TableLayoutView table, int row) {
        List<String> texts = new ArrayList<String>();
        for (Component label : ((Container) table.prepareRenderer(table.getCellRenderer(row, 0), row, 0)).getComponents()) {
            texts.add(((JLabel) label).getText());
        }
        return texts.toString();
    }

    private static void loginAndGetFeatures(int accountType) throws Exception {
        Login login = new Login("user", "pw");
        login.setAccount("DU100", accountType);
        new GatewayContext().data(new ConnectionParams(null, login, 0, "api", true));
        ClientSession session = new ClientSession(null, null, new ServiceCircuit(null, null));
        // Resetting the static template before the features arrive means a call never starts from
        // a catalogue left by an earlier call or test.
        OrderColumns.template = null;
        session.processFeatures(new Message(Connector.FEATURES).set(6542, "LOG").body());
    }

    @Test
    public void aDemoAccountHasNoTradingColumns() throws Exception {
        loginAndGetFeatures(1);
        Set<Integer> ids = new HashSet<Integer>();
        for (Object column : OrderColumns.template) {
            // Set.add returns false for an id it already holds, so the assertion fails at the
            // first repeated column.
            assertEquals(true, ids.add(((Column) column).getId()));
        }
        assertNotNull(OrderColumns.columns.getColumnById(4020));
        // trading is the catalogue size for account type 1. The demo account must have ten fewer
        // columns and must lack both 4020 and the work-this-order column.
        int trading = OrderColumns.columns.size();
        loginAndGetFeatures(Login.DEMO_ACCOUNT);
        // The id comes from a new WorkThisOrderColumn instance, so it follows whatever id that
        // class reports.
        assertNull(OrderColumns.template.getColumnById(new jcolumn.superuser.WorkThisOrderColumn().getId()));
        assertNull(OrderColumns.columns.getColumnById(4020));
        assertEquals(trading - 10, OrderColumns.columns.size());
    }
}
