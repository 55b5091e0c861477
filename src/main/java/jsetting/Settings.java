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

    public OrderSettings getOrderSettings() {
        return orderSettings;
    }

    private final jclient.ContractFilter contractFilter = new jclient.ContractFilter();

    /** The filter of the contracts the user excludes from the pages. */
    public jclient.ContractFilter getContractFilter() {
        return contractFilter;
    }
    private final ModelNavSettings modelNavSettings = new ModelNavSettings();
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
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int size) {
        fontSize = size;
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
