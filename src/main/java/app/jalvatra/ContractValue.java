package app.jalvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A custom scenario's value as the risk feed publishes it: its contracts, and their risks by conid. */
class ContractValue {
    private final Set keys = new HashSet();
    private final Map values = new HashMap();

    /** The scenario's contracts. */
    Set getNode() {
        return keys;
    }

    /** The scenario's contract risks, by conid. */
    Map getVarValue() {
        return values;
    }
}
