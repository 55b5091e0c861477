/*
 * Derives a lookup key from a contract or from its details.
 */
package elrelin;

import jclient.ContractDetails;

public interface KeyExtractor {
    public Object keyOf(Contract contract);
    public Object keyOfDetails(ContractDetails details);
}
