package trader.common;

import java.util.Set;

/** Told of the top and deep depth entries of a depth panel's contract. */
public interface MarketDepthListener {
    void depthChanged(jclient.ContractDetails entry, Set depth, Set deep, jclient.DepthDataListener depthListener);
}
