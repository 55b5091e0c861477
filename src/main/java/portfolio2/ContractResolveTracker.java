package portfolio2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jutils.Logger2;

/** The contracts of a risk model that have their place in its hierarchy, by conid. */
public class ContractResolveTracker {
    private final PortfolioRiskModel host;
    private final Set resolved = Collections.synchronizedSet(new HashSet());

    public ContractResolveTracker(PortfolioRiskModel host) {
        this.host = host;
    }

    public PortfolioRiskModel getHost() {
        return host;
    }

    public boolean isResolved(Integer conid) {
        return resolved.contains(conid);
    }

    void resolve(Integer conid) {
        resolved.add(conid);
    }

    public void clear() {
        resolved.clear();
    }

    /** The hierarchy took too long: what was resolved is forgotten, to be asked again. */
    public void onTimeOut() {
        Logger2.warn("Portfolio risk hierarchy timed out; resolved contracts cleared: " + resolved);
        clear();
    }
}
