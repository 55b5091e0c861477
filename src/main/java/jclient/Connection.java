package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jconnection.Connector;
import jconnection.Message;
import jconnection.Outbound;

import jfix.FixBody;
import jfix.FixFields;
import jfix.SendableOrder;

import talrenex.ExecReport;

/**
 * The session's connection to the API server: requests go out as REQUEST messages, orders as
 * D (new), G (modify) and F (cancel), and each execution report (35=8) goes to its order.
 */
public class Connection implements Outbound {
    private final Connector connector;
    private final Map<Long, SendableOrder> orders = new ConcurrentHashMap<Long, SendableOrder>();

    public Connection(Connector connector) {
        this.connector = connector;
    }

    public boolean send(FixBody body) {
        StringBuffer buf = new StringBuffer();
        body.encode(buf);
        return buf.length() > 0 && connector.send(Message.of(Connector.REQUEST, buf.toString()));
    }

    /** Sends a message of the session layer as it is (a file request, for one). */
    public boolean send(Message message) {
        return connector.send(message);
    }

    /** Sends the message as its own type (tag 35). */
    public boolean sendMessage(jfix.FixMessage message) {
        StringBuffer buf = new StringBuffer();
        message.encode(buf);
        return connector.send(Message.of(0, buf.toString()).set(35, message.getMsgType()));
    }

    public void placeOrder(SendableOrder order) {
        sendOrder('D', order);
    }

    public void modifyOrder(SendableOrder order) {
        sendOrder('G', order);
    }

    public void cancelOrder(SendableOrder order) {
        sendOrder('F', order);
    }

    private void sendOrder(char type, SendableOrder order) {
        orders.put(order.getFixId().getNumber(), order);
        connector.send(Message.of(0, order.encode(type)).set(35, type));
    }

    /** Moves the state of the order the report is about. */
    public void onExecutionReport(String body) {
        ExecReport report = new ExecReport(new FixFields(body));
        SendableOrder order = orders.get(report.getOrderId().getNumber());
        if (order != null) {
            // after the submit, modify or cancel that is still setting its state
            synchronized (order) {
                order.setStateByReport(report);
            }
        }
    }
}
