package jsetting;

import jclient.login.ClientContext;

import jutils.Logger2;

/** Where the program keeps its settings and log files, and a session's own settings. */
public class Settings {
    private static String directory;
    private int lastReadBulletinId;
    private String lastReadBulletinDate;
    private String fontName = "Dialog";
    private int fontSize = 12;
    private final UISettings uiSettings = new UISettings();
    private final OrderSettings orderSettings = new OrderSettings();
    private final java.util.List<trader.configuration.ConfigListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<trader.configuration.ConfigListener>();

    public OrderSettings getOrderSettings() {
        return orderSettings;
    }

    private final portfolio.PortfolioFilter portfolioFilter = new portfolio.PortfolioFilter(uiSettings.getPortfolioConfig());

    /** The positions the Portfolio page takes. */
    public portfolio.PortfolioFilter getPortfolioFilter() {
        return portfolioFilter;
    }

    private final jclient.ContractFilter contractFilter = new jclient.ContractFilter();

    /** The filter of the contracts the user excludes from the pages. */
    public jclient.ContractFilter getContractFilter() {
        return contractFilter;
    }
    private final ModelNavSettings modelNavSettings = new ModelNavSettings();
    private final AnalyticsSettings analyticsSettings = new AnalyticsSettings();

    /** The Portfolio Analytics settings (the risk plug-in's). */
    public AnalyticsSettings getAnalyticsSettings() {
        return analyticsSettings;
    }
    private boolean volPerTradingDay;

    private final ColumnFlags columnFlags = new ColumnFlags();
    private final UpgradeHistory upgradeHistory = new UpgradeHistory();

    public ColumnFlags getColumnFlags() {
        return columnFlags;
    }

    public UpgradeHistory getUpgradeHistory() {
        return upgradeHistory;
    }

    public UISettings getUISettings() {
        return uiSettings;
    }

    public static void initialize(ClientContext context) {
        directory = context.settingsDirectory();
    }

    public static void setDirectory(String dir) {
        directory = Logger2.normalizeDirectory(dir);
    }

    public static String configDirectory() {
        return directory;
    }

    public static String getLogDirectory() {
        return directory;
    }

    /** The directory libraries loaded at run time (such as pricepdf.jar) are looked for in: the settings directory. */
    public static String getLibraryPath() {
        return directory;
    }

    /** The directory files downloaded from the server (the risk plug-in's jars) go to: the settings directory. */
    public static String getDownloadDirectory() {
        return directory;
    }

    public int lastReadBulletinId() {
        return lastReadBulletinId;
    }

    public String lastReadBulletinDate() {
        return lastReadBulletinDate;
    }

    public void setLastReadBulletin(int id, String date) {
        lastReadBulletinId = id;
        lastReadBulletinDate = date;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String name) {
        fontName = name;
        fireChanged();
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int size) {
        fontSize = size;
        fireChanged();
    }

    public void addListener(trader.configuration.ConfigListener listener) {
        listeners.add(listener);
    }

    public void removeListener(trader.configuration.ConfigListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (trader.configuration.ConfigListener listener : listeners) {
            listener.configChanged();
        }
    }

    /** A window's section of the settings; its content is read from these settings. */
    public Settings getSection(String name, Object defaults) {
        return this;
    }

    /** The section's content of the given class: the execution window's is its font. */
    public Object getContent(Class<?> type) {
        return type == ExecutionContent.class ? new ExecutionContent(fontName, fontSize) : null;
    }

    /** Partially filled executions are shown in the trades window. */
    public boolean allowsPartial() {
        return true;
    }

    /** A combination's side is shown from its legs rather than its own side. */
    public boolean isSideDisplayEnabled() {
        return false;
    }

    /** The trade summary is the client's own, not the server's. */
    public boolean isServerSummary() {
        return false;
    }

    public boolean isSmartRoutingSuppressed() {
        return false;
    }

    /** The account values are converted for: the session's account. */
    public String getAccountName() {
        jclient.ClientSession session = jclient.ClientSession.getInstance();
        return session == null || session.getAccounts().isEmpty() ? "" : session.getAccounts().get(0);
    }

    public ModelNavSettings getModelNavSettings() {
        return modelNavSettings;
    }

    /** Volatilities are shown per trading day rather than per year. */
    public boolean isVolPerTradingDay() {
        return volPerTradingDay;
    }
}
