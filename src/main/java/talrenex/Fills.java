/*
 * Nets the executions of an ExecManager per contract id into one signed size each, kept in the
 * order the contracts first appear.
 */
package talrenex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The session's fills summed by contract: bought quantities add, sold ones subtract. */
public class Fills {

    /** One contract's net filled size. */
    public static class Fill {
        private double size;

        public double getSize() {
            return size;
        }
    }

    private final Map<Integer, Fill> byConid = new LinkedHashMap<>();

    public static Fills of(ExecManager manager) {
        Fills fills = new Fills();
        for (TradeExecution e : manager.getExecutions()) {
            // Executions with contract id 0 get no entry.
            if (e.getConid() == 0) {
                continue;
            }
            Fill f = fills.byConid.computeIfAbsent(e.getConid(), k -> new Fill());
            // BOT adds and any other side text subtracts: BOT 100 then SLD 30 gives 70.
            f.size += ("BOT".equals(e.getSideText()) ? 1 : -1) * e.getSideCode();
        }
        return fills;
    }

    public Set<Integer> getConids() {
        return byConid.keySet();
    }

    public Fill getFill(int conid) {
        // Null for a contract id with no fills.
        return byConid.get(conid);
    }
}
