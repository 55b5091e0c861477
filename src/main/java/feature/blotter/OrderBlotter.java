/*
 * Asks the user about each routed pending order and closes the question once the order leaves that
 * status. It listens from construction on, and on every table change it scans all rows. A map of
 * asked orders links each order to the question shown, so an order is asked about once while it
 * stays pending.
 */
package feature.blotter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ji18n.Language;

import jclient.ClientOrder;
import jclient.ClientSession;
import jclient.OrderRow;
import jclient.OrdersModel;
import jclient.TableRow;

import jtscomponents.question.QuestionPrompt;

/**
 * Asks the user about each order the server routes to them (a pending order, 39=A, naming the
 * session it came from in 115): Accept places it, Decline rejects it (AcceptQuestionHandler). A
 * question whose order the server settles before the answer closes unanswered.
 */
public class OrderBlotter implements TableModelListener {
    private final OrdersModel orders;
    /**
     * Orders with an open question; an entry is removed when the order stops being pending, before
     * its observers are told.
     */
    private final Map<String, ClientOrder> asked = new HashMap<String, ClientOrder>();

    public OrderBlotter(OrdersModel orders) {
        this.orders = orders;
        orders.addTableModelListener(this);
    }

    static ClientSession getSession() {
        return ClientSession.getInstance();
    }

    public void tableChanged(TableModelEvent e) {
        // Every change rescans all rows, whatever range the event names.
        for (TableRow row : orders.getRows()) {
            OrderRow order = (OrderRow) row;
            ClientOrder question = asked.get(order.getOrderId());
            if (question == null && "A".equals(order.get(39)) && order.get(115) != null) {
                ask(new ClientOrder(order, order.get(115)));
            } else if (question != null && !"A".equals(order.get(39))) {
                asked.remove(order.getOrderId());
                question.notifyObservers();
            }
        }
    }

    private void ask(ClientOrder order) {
        asked.put(order.getOrderKey(), order);
        getSession().getRouteManager().update(true, order.getRoute().getRoutedSession());
        // The one-slot array lets the observer, made before the prompt exists, reach the prompt
        // once it is assigned; notifying the order's observers then disposes the prompt.
        final QuestionPrompt[] prompt = new QuestionPrompt[1];
        Observer settled = (o, arg) -> prompt[0].dispose();
        order.addObserver(settled);
        prompt[0] = new QuestionPrompt(getSession().getMainFrame(), Language.format("Accept_Routed_Order",
                new String[] { order.getDescription(), order.getRoute().getRoutedSession() }), "Accept", "Decline",
                new AcceptQuestionHandler(this, order, settled));
        prompt[0].setVisible(true);
    }
}
