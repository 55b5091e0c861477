package feature.blotter;

import jclient.ClientSession;

import portfolio2.PortfolioManager;

/** What the blotter's filter bar works on: its settings and the orders, trades and summary views it narrows. */
public class BlotterContext {
    private final BlotterConfig config = new BlotterConfig();
    private final OrdersView ordersView;
    private final TradesView tradesView;
    private final SummaryView summaryView;
    private BlotterPanel panel;

    public BlotterContext(ClientSession session) {
        ordersView = new OrdersView(this, session.getOrdersModel());
        tradesView = new TradesView(this, session.getExecManager());
        summaryView = new SummaryView(this);
    }

    /** The filter bar over the views; until it is set the views show all rows. */
    void setPanel(BlotterPanel panel) {
        this.panel = panel;
        panel.refreshFilters();
    }

    BlotterPanel getPanel() {
        return panel;
    }

    public BlotterConfig getConfig() {
        return config;
    }

    OrdersView getOrdersView() {
        return ordersView;
    }

    TradesView getTradesView() {
        return tradesView;
    }

    SummaryView getSummaryView() {
        return summaryView;
    }

    /** The accounts' portfolios, the current one the session's. */
    PortfolioManager getAccounts() {
        return PortfolioManager.getInstance();
    }
}
