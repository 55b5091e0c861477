/*
 * Keys contracts and details by their number, boxed as a Float.
 */
package elrelin;

import jclient.ContractDetails;

class FloatKeyExtractor implements KeyExtractor {
    public Object keyOf(Contract contract) {
        return new Float( contract.getNumber() );
    }

    public Object keyOfDetails(ContractDetails details) {
        return new Float( details.getNumber() );
    }
}
