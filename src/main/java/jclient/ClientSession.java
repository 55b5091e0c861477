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

import jclient.login.ClientContext;
import jclient.login.Login;

import jconnection.ConnectionEvent;
import jconnection.ConnectionHandler;
import jconnection.Connector;
import jconnection.ServiceCircuit;
import jconnection.Session;
import jconnection.service.Service;

import jfix.FixMessage;
import jfix.NewsBulletin;
import jfix.QaFeatures;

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
    private final QAHelper accountAliases = new QAHelper();
    private AppFrame currentFrame;
    private volatile boolean connected = true;
    private final RowModel tickerRows = new RowModel();
    private static volatile boolean qaMode;
    private volatile QaFeatures qaFeatures;

    private final ApiServer apiServer;
    /** Starts the analytics engine beside the session, so the login does not wait for it. */
    private final Thread analytics;

    public ClientSession(ConnectionHandler handler, Connector connector, ServiceCircuit circuit) {
        this.handler = handler;
        this.connector = connector;
        this.circuit = circuit;
        instance = this;
        apiServer = ApiServer.open();
        String settingsDir = Settings.configDirectory();
        File dataDir = new File(settingsDir != null ? settingsDir : System.getProperty("user.home"), "nia");
        analytics = new Thread(() -> startAnalytics(dataDir), "NIA-Start");
        analytics.start();
        Logger2.runLater(this::showMainFrame);
    }

    /** Starts the option analytics engine: its data in "nia" under the settings directory, its model over the reference store, its queues and base-time clock. */
    private static void startAnalytics(File dir) {
        dir.mkdirs();
        NiaConfig.getInstance().setDataDir(dir.getPath() + File.separator);
        RefDataStore refStore = new RefDataStore();
        new ModelRegistry(refStore, new ModelOrganizer(refStore));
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

    public SelectorModel getSelectorModel() {
        return getMainFrame().getSelectorModel();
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
    }

    public static ClientSession instance() {
        return instance;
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

    public FontRegistry getFontRegistry() {
        return fontRegistry;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public ContractManager getContractManager() {
        return contractManager;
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

    /** Takes a message of the server; a bulletin goes to the bulletin manager, a price to its contract. */
    public void processMessage(String message) {
        NewsBulletin bulletin = NewsBulletin.parse(message);
        if (bulletin != null) {
            bulletinManager.add(bulletin);
        } else {
            contractManager.processMarketData(message);
        }
        if (apiServer != null) {
            apiServer.forward(message);
        }
    }

    public void onDisconnected(ConnectionEvent event) {
        Logger2.log("Session disconnected: " + event);
        connected = false;
        circuit.close();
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
        try {
            analytics.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ServiceContextHolder.getService().shutdown();
        if (instance == this) {
            instance = null;
        }
    }
}
