package portfolio2;

import java.util.Iterator;

import calvarel.ia.PortfolioAnalysisIf;

import jalrotor.AccountType;

import jclient.ClientSession;

/**
 * Starts the Portfolio Analytics window: off the event thread (InitTask) it puts a portfolio of
 * each of the user's accounts in the portfolio manager's store, makes the analysis of them (a risk
 * model each account) and loads it, then makes the window (PortfolioAnalyticsWorkspace) and shows
 * it.
 */
public class PortfolioAnalysisController {
    private static PortfolioAnalysisController instance;

    private PortfolioAnalyticsWorkspace workspace;
    private PortfolioAnalysisModel model;
    private PortfolioAnalysisModel currentModel;
    private boolean restart;
    private InitTask init;

    public static synchronized PortfolioAnalysisController getInstance() {
        if (instance == null) {
            instance = new PortfolioAnalysisController();
        }
        return instance;
    }

    /** The window's factory: the main frame's Tools menu opens it. */
    public synchronized PortfolioAnalyticsWorkspace getWorkspace() {
        if (workspace == null) {
            workspace = new PortfolioAnalyticsWorkspace(ClientSession.getInstance());
        }
        return workspace;
    }

    /** Builds the analysis and shows its window, once at a time. */
    public synchronized void start() {
        if (init != null) {
            return;
        }
        init = new InitTask(this, "PortfolioAnalysisInit", null);
        init.start();
    }

    /** Who checks the trader's permissions: the logged-in session's; null without a session. */
    public jclient.Permissions getTraderManager() {
        ClientSession session = ClientSession.getInstance();
        return session == null ? null : session.getPermissions();
    }

    /** The trader: the session's account. */
    public String getTraderName() {
        ClientSession session = ClientSession.getInstance();
        return session == null ? null : session.getDefaultAccount();
    }

    /** The analysis, null before it is made. */
    public synchronized PortfolioAnalysisIf getController() {
        return model;
    }

    /** The analysis made last. */
    public synchronized PortfolioAnalysisIf getCurrentController() {
        return currentModel;
    }

    void createModel() {
        ClientSession session = ClientSession.getInstance();
        MultiAccountPortfolio store = PortfolioManager.getInstance().getStore();
        for (Iterator i = session.getAccounts().iterator(); i.hasNext();) {
            String account = (String) i.next();
            if (account != null && !store.containsName(account)) {
                store.put(account, new AccountPortfolio(account, AccountType.PRIMARY));
            }
        }
        PortfolioAnalysisModel created = new PortfolioAnalysisModel(this);
        synchronized (this) {
            model = created;
            currentModel = created;
        }
    }

    void loadModel() {
        model.init();
    }

    /** The risk model of an account's portfolio. */
    PortfolioRiskModel createRiskModel(AccountPortfolio portfolio) {
        return new PortfolioRiskModel(portfolio);
    }

    /** The portfolio's risk model was shut down: its portfolio leaves the store, made again by the next analysis. */
    void removePortfolio(Portfolio portfolio) {
        PortfolioManager.getInstance().getStore().remove(portfolio.getName());
    }

    static void setRestart(PortfolioAnalysisController controller, boolean restart) {
        controller.restart = restart;
    }

    static AnalysisFrame frameOf(PortfolioAnalysisController controller) {
        return controller.getWorkspace().getWindow();
    }

    static void createFrame(PortfolioAnalysisController controller) {
        controller.getWorkspace().createWindow(controller.getController());
    }

    /** The init ended: another start may run. */
    static void initFinished(PortfolioAnalysisController controller) {
        synchronized (controller) {
            controller.init = null;
            controller.restart = false;
        }
    }
}
