/*
 * Holds one fixed name and amount; the static nameOf and amountOf read them from the entry they
 * are given.
 */
package talrenex;

/** One named amount of a Breakdown. */
final class BreakdownEntry {
    private final String name;
    private final double amount;

    BreakdownEntry(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    static String nameOf(BreakdownEntry entry) {
        return entry.name;
    }

    static double amountOf(BreakdownEntry entry) {
        return entry.amount;
    }
}
