/*
 * Keys contracts and details by their own value; MatchIndex leaves null keys out.
 */
package elrelin;

import jclient.ContractDetails;

class ValueKeyExtractor implements KeyExtractor {
    public Object keyOf(Contract contract) {
        return contract.getValue();
    }

    public Object keyOfDetails(ContractDetails details) {
        return details.getValue();
    }
}
