package jfix;

import java.util.BitSet;
import java.util.StringTokenizer;

/** One row of the routing table: an exchange, its route, a parameter and its rule flags. */
public class RoutingEntry {
    private String exchange;
    private String route;
    private String parameter;
    private final BitSet rules = new BitSet();

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /** The rule flags as a comma list of numbers, e.g. "0,2"; what is not a number is skipped. */
    public void setRules(String text) {
        StringTokenizer st = new StringTokenizer(text, ",");
        while (st.hasMoreTokens()) {
            try {
                rules.set(Integer.parseInt(st.nextToken().trim()));
            } catch (NumberFormatException e) {
                jutils.Logger2.warn("routing rule is not a number: " + text);
            }
        }
    }

    public boolean isFlagSet(int flag) {
        return rules.get(flag);
    }

    public String toString() {
        return exchange + "/" + route + "/" + parameter + "/" + rules;
    }
}
