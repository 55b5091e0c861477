package jclient;

import calrelor.GatewayContext;

import feature.bulletin.BulletinManager;
import feature.selector.SelectorModel;

import com.ib.nia.control.OutputQueue;
import com.ib.nia.env.NiaConfig;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.ServiceContextHolder;

import java.io.File;
import java.util.Collections;
import java.util.List;

import elrelin.SecurityDefinition;

import jclient.login.ClientContext;
import jclient.login.Login;

import jcolumn.OrderColumns;

import jconnection.ConnectionEvent;
import jconnection.ConnectionHandler;
import jconnection.Connector;
import jconnection.Message;
import jconnection.ServiceCircuit;
import jconnection.Session;
import jconnection.service.Service;

import jfix.ExchangeConfig;
import jfix.FixFields;
import jfix.FixMessage;
import jfix.NewsBulletin;
import jfix.QaFeatures;
import jfix.ReportParser;
import jfix.RoutingTable;
import jfix.SecurityDefinitionRequest;
import jfix.SelectMenuItem;
import jfix.Symbol;

import jsetting.Settings;

import jutils.Logger2;

import torviria.GatewayDirectLink;

/** The client's session with the API server, made when its login succeeds; one at a time. */
public class ClientSession implements Session {
    private static ClientSession instance;
    public static boolean debugMode;

    private final ConnectionHandler handler;
    private final Connector connector;
    private final ServiceCircuit circuit;
    private final Settings settings = new Settings();
    private final BulletinManager bulletinManager = new BulletinManager(settings);
    private final ServiceMonitor serviceMonitor = new ServiceMonitor();
    private GatewayDirectLink directLink;
    private final FontRegistry fontRegistry = new FontRegistry();
    private final FontManager fontManager = new FontManager();
    private final ContractManager contractManager = new ContractManager(this);
    private final AlarmManager alarmManager = new AlarmManager();
    private final TriggerListener triggerListener = new TriggerListener(this);
    private final ContractFilter contractFilter = new ContractFilter();
    private final SelectorPanel selectorPanel = new SelectorPanel(this);
    private final Login login = apiLogin();
    private final FactoryRegistry factoryRegistry = new FactoryRegistry();
    private MainFrame mainFrame;
    private final TabFrameRegistry tabFrameRegistry = new TabFrameRegistry();
    private final OrderRows orderRows = new OrderRows(this);
    private final ContractFactory contractFactory = new ContractFactory(this);
    private final OrderManager orderManager = new OrderManager(this);
    private final trader.order.OrderDispatcher orderDispatcher = new trader.order.OrderDispatcher(this);
    private final feature.hedgesvc.HedgeService hedgeService = new feature.hedgesvc.HedgeService(this);
    private final jsetting.OrderDefaults orderDefaults = new jsetting.OrderDefaults();
    private final QAHelper accountAliases = new QAHelper();
    private AppFrame currentFrame;
    private volatile boolean connected = true;
    private final RowModel tickerRows = new RowModel();
    private static volatile boolean qaMode;
    private volatile QaFeatures qaFeatures;

    private final ApiServer apiServer;
    private final Connection connection;
    private final jibtypes.IBTypes ibTypes = new jibtypes.IBTypes();
    private volatile ExchangeConfig exchangeConfig;
    private volatile RoutingTable routingTable = new RoutingTable(null);
    private volatile ReportParser accountReport;
    private final java.util.Map<String, ContractDetailsHandler> contractRequests = new java.util.concurrent.ConcurrentHashMap<String, ContractDetailsHandler>();
    private final java.util.concurrent.atomic.AtomicInteger nextRequestId = new java.util.concurrent.atomic.AtomicInteger(1);
    private final List<SelectMenuItem> menuItems = new java.util.concurrent.CopyOnWriteArrayList<SelectMenuItem>();
    private final LayoutEvents layoutEvents = new LayoutEvents();
    private volatile boolean modified;
    private OrdersModel ordersModel;
    private final talrenex.ExecManager execManager = new talrenex.ExecManager();
    private final talrenex.ContractRules contractRules = new talrenex.ContractRules();
    private final OrderRegistry orderRegistry = new OrderRegistry();
    private final OwnerFilter ownerFilter = new OwnerFilter();
    private final HistoryService historyService = new HistoryService();
    private final OrderHandler orderHandler = new OrderHandler(this);
    private final RouteManager routeManager = new RouteManager();
    /** The allocation splits of the session's positions. */
    public final talrenex.AllocationStore allocations = new talrenex.AllocationStore();
    private final feature.market.Market market = new feature.market.Market();
    private final PriceTextFormatter priceFormatter = new PriceTextFormatter();
    /** Starts the analytics engine beside the session, so the login does not wait for it. */
    private final Thread analytics;
    private final cybezo.ChartQueries charts = new cybezo.ChartQueries();
    private final ContractTools contractTools = new ContractTools(this);
    private final FrameManager frameManager = new FrameManager(this);
    private final java.beans.PropertyChangeSupport volType = new java.beans.PropertyChangeSupport(this);
    private final nia.MarketCoordinator marketCoordinator;
    /** Replays each execution into the current portfolio (portfolio2.PortfolioManager's "My Portfolio"). */
    private final portfolio2.PortfolioIo tradeReplay = new portfolio2.PortfolioIo();
    private int tradeSequence;

    public ClientSession(ConnectionHandler handler, Connector connector, ServiceCircuit circuit) {
        this.handler = handler;
        this.connector = connector;
        this.circuit = circuit;
        this.connection = new Connection(connector);
        instance = this;
        apiServer = ApiServer.open();
        jutils.DateUtil today = new jutils.DateUtil();
        talrenex.CommissionCache.getInstance(String.valueOf(today.get(java.util.Calendar.DAY_OF_WEEK)), today.format(), true).readFile();
        String settingsDir = Settings.configDirectory();
        File dataDir = new File(settingsDir != null ? settingsDir : System.getProperty("user.home"), "nia");
        marketCoordinator = new nia.MarketCoordinator(this, dataDir.getPath());
        analytics = new Thread(() -> startAnalytics(dataDir, marketCoordinator), "NIA-Start");
        analytics.start();
        execManager.addTradeListener((e, hasEvent) -> tradeReplay.recordTrade(talrenex.TradeReport.of(e, ++tradeSequence)));
        // the price scans and the risk engine belong to this session: the last session's resolvers are released, and
        // its price-scan chains dropped, so that the chains this session wants ask the server again
        var.TpsManager.getInstance().reset();
        portfolio2.IaContext.getInstance().getTpsChainFactory().clear();
        var.TpsManager.getInstance().setDataSource(this);
        app.jalvatra.PortfolioManager.getInstance().start();
        Logger2.runLater(this::showMainFrame);
    }

    /** Starts the option analytics engine: its data in "nia" under the settings directory, its model over the reference store, its queues and base-time clock. */
    private static void startAnalytics(File dir, nia.MarketCoordinator coordinator) {
        dir.mkdirs();
        NiaConfig.getInstance().setDataDir(dir.getPath() + File.separator);
        RefDataStore refStore = new RefDataStore();
        new ModelRegistry(refStore, new ModelOrganizer(refStore), coordinator);
        ServiceContextHolder.getService();
        OutputQueue.getInstance();
    }

    /** The login the gateway made the API connection with; the server has told its account type. */
    private static Login apiLogin() {
        ClientContext context = ClientContext.current();
        if (context instanceof GatewayContext && ((GatewayContext) context).data() != null) {
            return ((GatewayContext) context).data().getLogin();
        }
        return null;
    }

    private void showMainFrame() {
        getMainFrame().setVisible(true);
    }

    public synchronized MainFrame getMainFrame() {
        if (mainFrame == null) {
            mainFrame = new MainFrame(login != null ? login.getAccount() : null);
        }
        return mainFrame;
    }

    /** The main frame is the workspace that knows the active page. */
    public MainFrame getWorkspace() {
        return getMainFrame();
    }

    public FactoryRegistry getFactoryRegistry() {
        return factoryRegistry;
    }

    /** The session's windows, made on their first use. */
    public FactoryRegistry getWindows() {
        return factoryRegistry;
    }

    public SelectorModel getSelectorModel() {
        return getMainFrame().getSelectorModel();
    }

    /** The selector whose features decide which feature-bound trade columns are allowed. */
    public SelectorModel getSelectorManager() {
        return getSelectorModel();
    }

    private final java.util.List<jutils.ColumnListener> columnListeners = new java.util.concurrent.CopyOnWriteArrayList<jutils.ColumnListener>();
    private final talrenex.ExecutionFilters executionFilters = new talrenex.ExecutionFilters();

    /** Told the session's next refresh (see refresh). */
    public void register(jutils.ColumnListener listener) {
        columnListeners.add(listener);
    }

    public void unregister(jutils.ColumnListener listener) {
        columnListeners.remove(listener);
    }

    /** The session knows its accounts and features: the registered column lists drop what it hides. */
    public void refreshColumns() {
        jfix.RefreshEvent event = new jfix.RefreshEvent();
        for (jutils.ColumnListener listener : columnListeners) {
            listener.handleEvent(event);
        }
    }

    public talrenex.ExecutionFilters getExecutionFilters() {
        return executionFilters;
    }

    /** The login trades an account of its own. */
    public boolean isAccountMode() {
        return hasAccountPermission();
    }

    /** The login manages several accounts. */
    public boolean isAdvisorMode() {
        return hasMultipleAccounts();
    }

    public boolean isFaMode() {
        return hasMultipleAccounts();
    }

    /** Orders are allocated among the login's accounts. */
    public boolean isAllocationMode() {
        return hasMultipleAccounts();
    }

    /** The server names no clearing for the login's account. */
    public boolean isClearingEnabled() {
        return false;
    }

    /** The account whose soft-dollar configuration the trades use: none the server names. */
    public jclient.TradingAccount getActiveAccount() {
        return null;
    }

    /** The status and tag columns need the server's features. */
    public boolean isUnderlyingAllowed() {
        return qaFeatures != null;
    }

    public boolean hasMultipleAccounts() {
        return getAccounts().size() > 1;
    }

    /** No server feature names a broker commission: the trades window shows the session's own. */
    public boolean useBrokerCommission() {
        return false;
    }

    /** The session's accounts: the one the server named at the login. */
    public List<String> getAccounts() {
        return login != null ? Collections.singletonList(login.getAccount()) : Collections.<String>emptyList();
    }

    /** A logged-in account may look at its account pages. */
    public boolean hasAccountPermission() {
        return login != null && login.isActive();
    }

    /** A demo account looks at its account but does not trade. */
    public boolean hasTradingPermission() {
        return hasAccountPermission() && !login.isDemo();
    }

    /** The server named the login's account a demo account. */
    public boolean isDemo() {
        return login != null && login.isDemo();
    }

    /** The server reports an OATS farm for the session; a session without a circuit has none. */
    public boolean isOatsEnabled() {
        if (circuit == null) {
            return false;
        }
        for (Service service : circuit.getServices()) {
            if ("oats".equalsIgnoreCase(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The ticker table's rows, one a contract the session knows. */
    public RowModel getTickerRows() {
        return tickerRows;
    }

    public TabFrameRegistry getTabFrameRegistry() {
        return tabFrameRegistry;
    }

    /** The client's window the user activated last, or null. */
    public AppFrame getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(AppFrame frame) {
        currentFrame = frame;
    }

    public OrderRows getOrderRows() {
        return orderRows;
    }

    /** Until the connection is lost or the session stopped. */
    public boolean isConnected() {
        return connected;
    }

    /** The QA account aliases and managed short values, as set from the QA settings. */
    public QAHelper getAccountAliases() {
        return accountAliases;
    }

    /** The features the server sent after the login, or null before they came. */
    public QaFeatures getQaFeatures() {
        return qaFeatures;
    }

    public QaFeatures getFeatures() {
        return getQaFeatures();
    }

    /** The server's features turned QA mode on (tag 6491). */
    public static boolean isQaMode() {
        return qaMode;
    }

    /** Takes the server's features message; QA mode is known before the features apply their QA settings. */
    public void processFeatures(String message) {
        FixMessage config = new FixMessage(message);
        qaMode = config.getBoolean(6491);
        qaFeatures = new QaFeatures(config);
        getExecColumnMgr();
        refreshColumns();
        OrderColumns.initColumns();
    }

    /** The orders table's model; the order columns are known once the server's features came. */
    public synchronized OrdersModel getOrdersModel() {
        if (ordersModel == null) {
            ordersModel = new OrdersModel(this);
            new feature.blotter.OrderBlotter(ordersModel);
        }
        return ordersModel;
    }

    /**
     * Takes a data message of the server: security definitions (to the request's handler), exchange config (tag 6550 on), routing table (rows in
     * tag 58), an execution report for an order (to its order and the orders table), the account report and select-menu entries.
     */
    public void processData(int type, String message) {
        switch (type) {
            case Connector.SECURITY_DEFINITION:
                SecurityDefinition definition = SecurityDefinition.parse(message);
                for (Object contract : definition.getContracts()) {
                    contractManager.define((elrelin.Contract) contract, definition.getItems());
                }
                marketCoordinator.onSecurityDefinition(definition);
                ContractDetailsHandler handler = contractRequests.remove(String.valueOf(definition.getReqId()));
                if (handler != null) {
                    handler.onContractDetails(definition, this, null);
                }
                break;
            case Connector.EXCHANGE_CONFIG:
                exchangeConfig = new ExchangeConfig(new FixFields(message));
                break;
            case Connector.ROUTING_TABLE:
                routingTable = new RoutingTable(new FixFields(message).getString(58));
                break;
            case Connector.EXECUTION_REPORT:
                connection.onExecutionReport(message);
                final Message report = Message.of(type, message);
                Logger2.runLater(() -> getOrdersModel().processReport(report));
                if (report.get(17) != null) {
                    // an execution (a pending, modified or cancelled order has none)
                    execManager.onExecutionReport(new talrenex.ExecutionReport(message));
                }
                break;
            case Connector.ACCOUNT_REPORT:
                // the report's fields, after its message type
                accountReport = new ReportParser(message.substring(message.indexOf(Message.SOH) + 1));
                break;
            case Connector.COMMISSION_REPORT:
                execManager.post(() -> talrenex.CommissionCache.onTrade(new FixFields(message)));
                break;
            case Connector.PRICE_SCAN:
            case Connector.LISTING:
            case Connector.CONFIDENCES:
            case Connector.SETTLEMENT:
            case Connector.RISK_DATA:
                portfolio2.IaContext.getInstance().getPc().onResponse(message);
                break;
            case Connector.FILE:
                jutils.FileDownloader.onAnswer(Message.of(type, message));
                break;
            case Connector.MENU_ENTRY:
                menuItems.add(new SelectMenuItem(new FixMessage(message)));
                break;
            case Connector.HISTORY_DATA:
                charts.onHistory(new FixFields(message));
                break;
            case Connector.POSITION_UPDATE:
                jalrotor.AccountType.PRIMARY.getPortfolioSource().update(new PositionUpdate(message));
                break;
            default:
                Logger2.warn("Unknown data message " + type + ": " + message);
        }
    }

    /** The product types the security definitions named. */
    public jibtypes.IBTypes getIbTypes() {
        return ibTypes;
    }

    /** Asks the server for the symbol's contracts; the handler gets them when they come back. */
    public void requestContractDetails(Symbol symbol, ContractDetailsHandler handler) {
        String reqId = String.valueOf(nextRequestId.getAndIncrement());
        contractRequests.put(reqId, handler);
        if (!SecurityDefinitionRequest.send(connection, reqId, symbol)) {
            contractRequests.remove(reqId);
        }
    }

    /** The account's portfolio as the server reports it, with its base currency and rates. */
    public jalrotor.PortfolioContext getAccountSettings() {
        return jalrotor.AccountType.PRIMARY.getPortfolioSource();
    }

    /** Amounts convert to the base currency once the account's base currency is known. */
    public static boolean isConversionEnabled() {
        return getInstance() != null && getInstance().getAccountSettings().getBaseCurrency() != null;
    }

    /** The price format of the contract's exchange. */
    public jsetting.IPriceFormatter getPriceFormatter(ContractDetails contract) {
        return getPriceRule(contract.getExchange(), contract.getSymbol());
    }

    /** The risk side's requester of contract listings. */
    public portfolio2.PcClient getListingRequester() {
        return portfolio2.IaContext.getInstance().getPc();
    }

    /** The chart data the session's chart windows share. */
    public cybezo.ChartQueries getCharts() {
        return charts;
    }

    public ContractTools getContractTools() {
        return contractTools;
    }

    public FrameManager getFrameManager() {
        return frameManager;
    }

    /** Told when the unit volatilities are shown in changes (a jfix.VolType). */
    public void addVolTypeListener(java.beans.PropertyChangeListener listener) {
        volType.addPropertyChangeListener(listener);
    }

    public Connection getConnection() {
        return connection;
    }

    /** The last exchange config the server sent, or null. */
    public ExchangeConfig getExchangeConfig() {
        return exchangeConfig;
    }

    /** The server's routing table; empty until it sends one. */
    public RoutingTable getRoutingTable() {
        return routingTable;
    }

    /** The server's last account report, or null. */
    public ReportParser getAccountReport() {
        return accountReport;
    }

    /** The select-menu entries the server sent. */
    public List<SelectMenuItem> getMenuItems() {
        return menuItems;
    }

    /** The symbols of the contracts the session knows. */
    public java.util.Set<String> getSymbolRegistry() {
        java.util.Set<String> symbols = new java.util.HashSet<String>();
        for (ContractDetails contract : contractManager.getContracts()) {
            symbols.add(contract.getSymbol());
        }
        return symbols;
    }

    /** A contract the session streams, or a request for quote it made. */
    public boolean isKnown(ContractDetails contract) {
        return contractManager.getContracts().contains(contract) || contractFactory.isKnown(contract);
    }

    public ContractFactory getContractFactory() {
        return contractFactory;
    }

    public OrderManager getOrderManager() {
        return orderManager;
    }

    /** Places the risk side's orders. */
    public trader.order.OrderDispatcher getOrderDispatcher() {
        return orderDispatcher;
    }

    public feature.hedgesvc.HedgeService getHedgeService() {
        return hedgeService;
    }

    /** The account the login named; null before the login. */
    public String getDefaultAccount() {
        return login != null ? login.getAccount() : null;
    }

    public jsetting.OrderDefaults getOrderDefaults() {
        return orderDefaults;
    }

    /** The server names neither its version nor the user's rank here: both read 0. */
    public int getServerVersion() {
        return 0;
    }

    public int getRank() {
        return 0;
    }

    /** The server's features give customer accounts (CUSTACCT) and crossing (BLOTTERCROSS). */
    public boolean hasIbCustomerOption() {
        return qaFeatures != null && qaFeatures.isCustAcct();
    }

    public boolean isCrossEnabled() {
        return qaFeatures != null && qaFeatures.isBlotterCross();
    }

    /** An exchange the routing table lets orders go to directly. */
    public boolean isDirectRoute(String exchange, jfix.DescriptionFormatter type) {
        return exchange != null && routingTable.isOrderable(exchange) && !routingTable.isSmartOnly(exchange);
    }

    public boolean allowsIbCustomerRfq() {
        return hasIbCustomerOption() && hasTradingPermission();
    }

    public boolean allowsMarketMakerRfq() {
        return hasTradingPermission();
    }

    /** Sends a security-definition request; the handler gets the definition that comes back. */
    public void sendRequest(final jfix.FixMessage request, ContractDetailsHandler handler) {
        final String reqId = String.valueOf(nextRequestId.getAndIncrement());
        contractRequests.put(reqId, handler);
        connection.send(new jfix.FixBody() {
            public void encode(StringBuffer buf) {
                buf.append("320=").append(reqId).append(jfix.Config.FIELD_SEPARATOR);
                request.encode(buf);
            }
        });
    }

    public OwnerFilter getOwnerFilter() {
        return ownerFilter;
    }

    public HistoryService getHistoryService() {
        return historyService;
    }

    public OrderHandler getOrderHandler() {
        return orderHandler;
    }

    public RouteManager getRouteManager() {
        return routeManager;
    }

    /** Draws the main frame's views again. */
    public void refresh() {
        if (mainFrame != null) {
            Logger2.runLater(mainFrame::repaint);
        }
    }

    public static ClientSession getInstance() {
        return instance;
    }

    public Settings settings() {
        return settings;
    }

    public Settings getSettings() {
        return settings;
    }

    /** The working orders an order window shows. */
    public OrderRegistry getOrderRegistry() {
        return orderRegistry;
    }

    /** Where the session's day files are kept: the settings directory. */
    public String getDataDir() {
        return Settings.configDirectory();
    }

    /** A demo session reads its commission file but writes none. */
    public boolean isReadOnly() {
        return login != null && login.isDemo();
    }

    public boolean hasCommissionNotifier() {
        return false;
    }

    public talrenex.CommissionNotifier getCommissionNotifier() {
        return null;
    }

    /** The risk-reset values by market and type (talrenex.TotalsAccumulator): nothing keeps them. */
    public talrenex.ValueLookup getValueLookup() {
        return null;
    }

    /** The trade registry: the executions the server reported. */
    public talrenex.ExecManager getExecManager() {
        return execManager;
    }

    /** The executions summed by contract (the what-if portfolios' fill sync). */
    public talrenex.Fills getFills() {
        return talrenex.Fills.of(execManager);
    }

    /** The account's current portfolio (portfolio2.PortfolioManager's). */
    public portfolio2.Portfolio getPortfolio() {
        return portfolio2.PortfolioManager.getInstance().getCurrent();
    }

    public jsetting.UISettings getDisplaySettings() {
        return settings.getUISettings();
    }

    private final OrderServices orderServices = new OrderServices();
    private talrenex.ExecTableColumnMgr execColumnMgr;

    /** The trades tables' columns, made by the time the server's features come, so the refresh that follows narrows them. */
    public synchronized talrenex.ExecTableColumnMgr getExecColumnMgr() {
        if (execColumnMgr == null) {
            execColumnMgr = talrenex.ExecTableModel.savedColumns();
        }
        return execColumnMgr;
    }

    public OrderServices getOrderServices() {
        return orderServices;
    }

    public jsetting.Settings getConfig() {
        return settings;
    }

    private final jfa.allocations.AllocationManager allocationManager = new jfa.allocations.AllocationManager();

    /** The advisor's allocation presets and groups. */
    public jfa.allocations.AllocationManager getAllocationManager() {
        return allocationManager;
    }

    /** The account the pages act for: the session's first. */
    public TradingAccount getSelectedAccount() {
        return new TradingAccount(getAccounts().isEmpty() ? null : getAccounts().get(0));
    }

    private final Dialogs dialogs = new Dialogs();

    public Dialogs getDialogs() {
        return dialogs;
    }

    /** The name a new page of the page book takes. */
    public String getDefaultPageName() {
        return ((jclient.page.TabPage) jclient.page.Page.FALLBACK).getDescriptor().getTitle();
    }

    /** The price format of an exchange's contracts; no exchange has its own, so the decimal one. */
    public jsetting.IPriceFormatter getPriceRule(String exchange, String contract) {
        return jsetting.IPriceFormatter.DEFAULT;
    }

    public talrenex.ContractRules getRequestManager() {
        return contractRules;
    }

    public talrenex.ContractRules getComboRuleLoader() {
        return contractRules;
    }

    public talrenex.ContractRules getExchangeRules() {
        return contractRules;
    }

    public feature.market.Market getMarket() {
        return market;
    }

    public PriceTextFormatter getPriceFormatter() {
        return priceFormatter;
    }

    public LayoutEvents getLayoutEvents() {
        return layoutEvents;
    }

    /** Something of the session that is saved changed. */
    public void markModified() {
        modified = true;
    }

    public boolean isModified() {
        return modified;
    }

    public Permissions getPermissions() {
        return new Permissions(this);
    }

    // Order column flags: nothing sets them for a user yet, so each stays false.
    public boolean isColumn3470Hidden() { return false; }
    public boolean isColumn3055Enabled() { return false; }
    public boolean isColumn3500Enabled() { return false; }
    public boolean isColumn3690Enabled() { return false; }
    public boolean isColumn3690Permitted() { return false; }
    public boolean areColumns3070And3080Enabled() { return false; }
    public boolean areColumns3070And3080Hidden() { return false; }
    public boolean isColumn3040Enabled() { return false; }
    public boolean isColumn3050Enabled() { return false; }
    public boolean isColumn3650Enabled() { return false; }
    public boolean showScaleComponents() { return false; }
    public boolean showRoutingStrategy() { return false; }

    public FontRegistry getFontRegistry() {
        return fontRegistry;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public ContractManager getContractManager() {
        return contractManager;
    }

    private final QuoteService quoteService = new QuoteService();

    private final DepthDataRequester depthDataRequester = new DepthDataRequester(this);

    public DepthDataRequester getMarketDataRequester() {
        return depthDataRequester;
    }

    public DepthDataRequester getDeepDataRequester() {
        return depthDataRequester;
    }

    public DepthDataRequester getPairDataRequester() {
        return depthDataRequester;
    }

    public DepthDataRequester getListingExchangeRequester() {
        return depthDataRequester;
    }

    public QuoteService getQuoteService() {
        return quoteService;
    }

    public AlarmManager getAlarmManager() {
        return alarmManager;
    }

    /** Told by the alarm manager when alarms fired. */
    public TriggerListener getTriggerListener() {
        return triggerListener;
    }

    /** Picks the contracts that get default alarms. */
    public ContractFilter getContractFilter() {
        return contractFilter;
    }

    public SelectorPanel getSelectorPanel() {
        return selectorPanel;
    }

    /** Runs the task on the event thread, after the events already queued. */
    public void post(Runnable task) {
        Logger2.runLater(task);
    }

    public BulletinManager bulletinManager() {
        return bulletinManager;
    }

    public ServiceMonitor getServiceMonitor() {
        return serviceMonitor;
    }

    public ServiceMonitor getServiceTracker() {
        return serviceMonitor;
    }

    public Connector getReconnector() {
        return connector;
    }

    public synchronized GatewayDirectLink getDirectLink() {
        if (directLink == null) {
            directLink = new GatewayDirectLink();
        }
        return directLink;
    }

    /** Takes a message of the server; a bulletin to the bulletin manager, a price to its contract. */
    public void processMessage(String message) {
        NewsBulletin bulletin = NewsBulletin.parse(message);
        if (bulletin != null) {
            bulletinManager.add(bulletin);
        } else if (!marketCoordinator.onMessage(message)) {
            contractManager.processMarketData(message);
        }
        if (apiServer != null) {
            apiServer.forward(message);
        }
    }

    public void onDisconnected(ConnectionEvent event) {
        Logger2.log("Session disconnected: " + event);
        connected = false;
        if (circuit != null) {
            circuit.close();
        }
    }

    /** Ends the session; with close, its connection too. */
    public void stop(boolean close) {
        connected = false;
        if (close) {
            connector.close(9);
        }
        if (mainFrame != null) {
            mainFrame.dispose();
        }
        if (apiServer != null) {
            apiServer.close();
        }
        talrenex.CommissionCache.onExit();
        feature.messages.WindowRegistry.INSTANCE.closeAll();
        marketCoordinator.close();
        try {
            analytics.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ServiceContextHolder.shutdown();
        if (instance == this) {
            instance = null;
        }
    }
}
