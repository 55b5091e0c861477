package jclient;

import javax.swing.JScrollPane;

import jclient.page.PageFrame;

import jtable.layout.TableLayoutView;

import trader.common.tag.Tags;

/** The orders page: the table of the orders the session knows. */
public class OrdersPage extends PageFrame {
    private final TableLayoutView table;

    public OrdersPage() {
        super(Tags.ORDER.getText());
        table = new TableLayoutView(ClientSession.getInstance().getOrdersModel());
        setContentPane(new JScrollPane(table));
    }

    public TableLayoutView getTable() {
        return table;
    }
}
