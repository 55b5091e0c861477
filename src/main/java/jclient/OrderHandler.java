package jclient;

import jconnection.Message;

import jfix.FixMessage;

import trader.order.ResponseCode;

/**
 * Answers the orders the server routes to the user: an accepted order is placed (35=D, with its
 * key 6086, the accept time 60 and the session it came from 115), a rejected one is cancelled
 * (35=F) with the reason as its text (58).
 */
public class OrderHandler {
    private final ClientSession session;

    OrderHandler(ClientSession session) {
        this.session = session;
    }

    public void accept(ClientOrder order) {
        ClientOrder.Routing route = order.getRoute();
        if (!route.isAccepted()) {
            return;
        }
        Message m = new Message(0);
        for (int tag : new int[] { 11, 55, 54, 38, 44, 40, 167, 15, 6008 }) {
            if (order.getRow().get(tag) != null) {
                m.set(tag, order.getRow().get(tag));
            }
        }
        if (order.getTrailingKey() != null) {
            m.set(6086, order.getTrailingKey().getIndex());
        }
        m.set(60, route.getAcceptTime().toFixTime());
        if (route.getRoutedSession() != null) {
            m.set(115, route.getRoutedSession());
        }
        send('D', m);
    }

    public void reject(String orderKey, ResponseCode code) {
        send('F', new Message(0).set(11, orderKey).set(58, code.name()));
    }

    private void send(char type, Message fields) {
        FixMessage message = new FixMessage(fields.body());
        message.setMsgType(type);
        session.getConnection().sendMessage(message);
    }
}
