/*
 * Caches request-for-quote order contracts, one per symbol, security type, conid and route. Both
 * methods lock the factory, which guards the map.
 */
package jclient;

import java.util.HashMap;
import java.util.Map;

/** Makes the session's order contracts: one request for quote a contract, id and route. */
public class ContractFactory {
    private final ClientSession session;
    private final Map<String, OrderContractDetails> rfqs = new HashMap<String, OrderContractDetails>();

    ContractFactory(ClientSession session) {
        this.session = session;
    }

    public synchronized OrderContractDetails createRfqContract(ContractDetails order, int conid, String route) {
        // A null route yields null, and nothing is cached.
        if (route == null) {
            return null;
        }
        String key = order.getSymbol() + "/" + order.getFormatter().getFixName() + "/" + conid + "/" + route;
        OrderContractDetails rfq = rfqs.get(key);
        // An inactive cached contract is replaced under the same key, so later calls get the new
        // one.
        if (rfq == null || !rfq.isActive()) {
            rfq = new OrderContractDetails(session, order, conid, route);
            rfqs.put(key, rfq);
        }
        return rfq;
    }

    public synchronized boolean isKnown(ContractDetails contract) {
        // Only contracts still in the map count, so ones that were replaced are no longer known.
        return rfqs.containsValue(contract);
    }
}
