package feature.blotter;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jclient.ClientSession;
import jclient.page.PageFrame;

import jtable.layout.TableLayoutView;

import trader.common.tag.Tags;

/** The blotter page's window: the filter bar over the orders, the trades and the trade summary. */
public class BlotterPage extends PageFrame {
    private final BlotterContext context;
    private final BlotterPanel panel;

    public BlotterPage() {
        super(Tags.BLOTTER.getText());
        context = new BlotterContext(ClientSession.getInstance());
        panel = new BlotterPanel(context);
        context.setPanel(panel);
        JPanel views = new JPanel(new GridLayout(3, 1));
        views.add(new JScrollPane(new TableLayoutView(context.getOrdersView())));
        views.add(new JScrollPane(new JTable(context.getTradesView())));
        views.add(new JScrollPane(context.getSummaryView().getTable()));
        JPanel content = new JPanel(new BorderLayout());
        content.add(panel, BorderLayout.NORTH);
        content.add(views, BorderLayout.CENTER);
        setContentPane(content);
        setSize(900, 600);
    }

    /** The frame the page's dialogs belong to: the page's own. */
    java.awt.Frame getFrame() {
        return this;
    }
}
