package jclient;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelListener;

import jalrotor.AccountType;
import jalrotor.portfolio.PortfolioFactory;
import jalrotor.portfolio.PortfolioType;
import jalrotor.portfolio.PortfolioView;

import jcolumn.Layout;

import jfix.DescriptionFormatter;
import jfix.FixOrderState;
import jfix.SideFormatter;

import jsetting.CompletedOrderSettings;
import jsetting.ShowOrderType;

import jtable.layout.ColumnFactory;

import portfolio.PositionInfo;
import portfolio2.ControlFlags;

import trader.common.data.table.RowData;

/**
 * A page of the page book over the account's positions: the account portfolio table of the
 * primary account, and under it a row of each order the page takes of the session's. The subclass
 * says which positions and orders it shows and where its positions come from.
 */
public abstract class BasePortfolioPanel extends JPanel {
    protected final ClientSession clientSession = ClientSession.getInstance();
    private final Layout layout;
    private final PortfolioView portfolioView = PortfolioFactory.createPortfolioView(null,
            AccountType.PRIMARY.getPortfolioSource(), AccountType.PRIMARY, PortfolioType.PRIMARY);
    private final DefaultListModel<String> orderRows = new DefaultListModel<String>();
    private final Map<Integer, ControlFlags> trackedOrders = new LinkedHashMap<Integer, ControlFlags>();
    private final JPanel options = new JPanel();
    private String pageName;
    private String pageDescription;
    private int pageType;
    private ShowOrderType showOrderType;
    private String columnTag;
    private CompletedOrderSettings completedOrderSettings;
    private boolean open;
    private boolean active;
    private final boolean detachable;

    /** A position update of the portfolio repaints the table when the page takes its position. */
    private final ChangeListener portfolioListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            Object data = e instanceof portfolio.PortfolioEvent ? ((portfolio.PortfolioEvent) e).getData() : null;
            if (!(data instanceof ControlFlags) || isPositionAccepted(new PositionData(((ControlFlags) data).getContractId(), account()))) {
                repaintTable();
            }
        }
    };

    /** A change of the session's orders makes the page's order rows again. */
    private final TableModelListener ordersListener = e -> showOrders();

    protected BasePortfolioPanel(Layout layout, ColumnFactory factory, boolean detachable) {
        super(new BorderLayout());
        this.layout = layout;
        this.detachable = detachable;
        add(options, BorderLayout.NORTH);
        // The table and the order rows share the page's height, and what it gains or loses, half each.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, portfolioView, new JScrollPane(new JList<String>(orderRows)));
        split.setResizeWeight(0.5);
        add(split, BorderLayout.CENTER);
    }

    /** The account of the primary portfolio: the session's selected one. */
    private String account() {
        return clientSession.getSelectedAccount().getAccountId();
    }

    public ClientSession getSession() {
        return clientSession;
    }

    public PortfolioView getPortfolioView() {
        return portfolioView;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageDescription(String description) {
        this.pageDescription = description;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /** The bar of the page's option tools. */
    public JPanel getOptions() {
        return options;
    }

    public void setShowOrderType(ShowOrderType showOrderType) {
        this.showOrderType = showOrderType;
    }

    public void setColumnTag(String columnTag) {
        this.columnTag = columnTag;
    }

    public void setCompletedOrderSettings(CompletedOrderSettings settings) {
        this.completedOrderSettings = settings;
    }

    public boolean isPortfolioShown() {
        return true;
    }

    public boolean isOrdersShown() {
        return true;
    }

    public boolean allowsSorting() {
        return true;
    }

    public void setAccountFilter(boolean enabled) {
    }

    public void setDetailedView(boolean detailed) {
    }

    /** Whether the page is the one a saved tab of the name stands for. */
    public boolean matchesTabName(String tabName) {
        return tabName != null && tabName.equals(pageName);
    }

    public List getLayoutRules() {
        return Collections.EMPTY_LIST;
    }

    /** The layout rules of a row: the page's. */
    public List getRulesFor(TableRow row) {
        return getLayoutRules();
    }

    public boolean isCollapsible() {
        return true;
    }

    public boolean isDetachable() {
        return detachable;
    }

    public boolean isOpen() {
        return open;
    }

    /** The page joins the book: it hears its portfolios' changes and the session's orders from now on. */
    public void onPageAddedToBook() {
        open = true;
        addPortfolioListeners(portfolioListener);
        clientSession.getOrdersModel().addTableModelListener(ordersListener);
        showOrders();
    }

    public void onPageRemovedFromBook() {
        clientSession.getOrdersModel().removeTableModelListener(ordersListener);
        removePortfolioListeners(portfolioListener);
        open = false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** A row of the data: none the base page makes. */
    public TableRow createRow(RowData data) {
        return null;
    }

    /** The page that holds this one: none. */
    public BasePortfolioPanel getParentPanel() {
        return null;
    }

    /** An order created from the page is allocated as the page says: the base page leaves it as it is. */
    public void applyAllocation(OrderCreator creator) {
    }

    public boolean isPositionAccepted(PositionData position) {
        return matchesPosition(new PositionInfo(position.getAccount()));
    }

    /** The holding of the conid shown in the portfolio table, or null. */
    public ControlFlags findEntry(int conid) {
        for (ControlFlags holding : AccountType.PRIMARY.getPortfolioSource().getHoldings()) {
            if (holding.getContractId() == conid) {
                return holding;
            }
        }
        return null;
    }

    /** The page's orders are the session's (the orders table's rows): all gone (event 4), then each order (1). */
    private void showOrders() {
        onOrderEvent(4, null);
        List<TableRow> rows = clientSession.getOrdersModel().getRows();
        for (int i = 0; i < rows.size(); i++) {
            onOrderEvent(1, orderOf(i + 1, (OrderRow) rows.get(i)));
        }
    }

    /** The order of the row as an order of the page: numbered by its place, described by its latest report. */
    private static ControlFlags orderOf(int number, OrderRow row) {
        return new ControlFlags() {
            @Override
            public int getId() {
                return number;
            }

            @Override
            public String getDescription() {
                return SideFormatter.format(row.getSideCode()) + " " + row.get(38) + " " + row.getSymbol()
                        + (row.get(44) == null ? "" : " @ " + row.get(44)) + " " + FixOrderState.fromStatus(row.get(39));
            }
        };
    }

    protected abstract void addPortfolioListeners(ChangeListener listener);

    protected abstract void removePortfolioListeners(ChangeListener listener);

    protected abstract boolean matchesPosition(PositionInfo position);

    /** An order event (4: all orders gone) of an order the page may show. */
    protected abstract void onOrderEvent(int eventType, ControlFlags order);

    /** The layout's tables take its columns again. */
    public void reloadLayout() {
        layout.notifyListeners();
    }

    /** The portfolio table shows as the page says, its rows repainted. */
    public void repaintTable() {
        portfolioView.setVisible(isPortfolioShown());
        portfolioView.getTable().repaint();
    }

    public void clearPortfolioRows() {
        portfolioView.setVisible(false);
    }

    public void clearOrderRows() {
        orderRows.clear();
        trackedOrders.clear();
    }

    protected void addOrderRow(int id, DescriptionFormatter formatter, String description, RowCallback callback, boolean flag) {
        orderRows.addElement(id + " " + description);
    }

    /** The order's row follows its changes from now on. */
    protected void trackOrder(ControlFlags order) {
        trackedOrders.put(order.getId(), order);
    }

    /** A tracked order's row takes its description. */
    protected void updateOrder(ControlFlags order) {
        List<Integer> ids = new ArrayList<Integer>(trackedOrders.keySet());
        int index = ids.indexOf(order.getId());
        if (index >= 0 && index < orderRows.size()) {
            orderRows.set(index, order.getId() + " " + order.getDescription());
        }
    }
}
