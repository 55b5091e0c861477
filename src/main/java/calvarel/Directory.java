package calvarel;

import portfolio2.RiskNavLoader;

/** The risk side's directory: the risk plug-in's adapter, loaded once from the server's jars, its calls recorded. */
public class Directory {
    private static final Directory INSTANCE = new Directory();

    private boolean loaded;
    private RiskNavAdapterIf riskNavAdapter;

    public static Directory getInstance() {
        return INSTANCE;
    }

    /** Null when the plug-in can't be loaded. */
    public synchronized RiskNavAdapterIf getRiskNavAdapter() {
        if (!loaded) {
            loaded = true;
            RiskNavAdapterIf adapter = RiskNavLoader.loadAdapter();
            riskNavAdapter = adapter == null ? null : new RecRiskNavDelegator(adapter);
        }
        return riskNavAdapter;
    }
}
