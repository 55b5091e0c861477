package jcolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import calrelor.ConnectionParams;
import calrelor.GatewayContext;

import jclient.ClientSession;
import jclient.login.Login;

import jconnection.Connector;
import jconnection.Message;
import jconnection.ServiceCircuit;

/** T5: the order catalogue holds each column once and narrows its columns by the account's permissions. */
public class OrderColumnsTest {
    private static void loginAndGetFeatures(int accountType) throws Exception {
        Login login = new Login("user", "pw");
        login.setAccount("DU100", accountType);
        new GatewayContext().data(new ConnectionParams(null, login, 0, "api", true));
        ClientSession session = new ClientSession(null, null, new ServiceCircuit(null, null));
        OrderColumns.template = null;
        session.processFeatures(new Message(Connector.FEATURES).set(6542, "LOG").body());
    }

    @Test
    public void aDemoAccountHasNoTradingColumns() throws Exception {
        loginAndGetFeatures(1);
        Set<Integer> ids = new HashSet<Integer>();
        for (Object column : OrderColumns.template) {
            assertEquals(true, ids.add(((Column) column).getId()));
        }
        assertNotNull(OrderColumns.columns.getColumnById(4020));
        int trading = OrderColumns.columns.size();
        loginAndGetFeatures(Login.DEMO_ACCOUNT);
        assertNull(OrderColumns.template.getColumnById(new jcolumn.superuser.WorkThisOrderColumn().getId()));
        assertNull(OrderColumns.columns.getColumnById(4020));
        assertEquals(trading - 10, OrderColumns.columns.size());
    }
}
