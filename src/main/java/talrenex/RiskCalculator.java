/*
 * Flushes the given commission cache through CommissionCache.flush each time it is run.
 */
package talrenex;

/** The commission cache's delayed write. */
class RiskCalculator implements Runnable {
    private final CommissionCache cache;

    RiskCalculator(CommissionCache cache) {
        this.cache = cache;
    }

    public void run() {
        CommissionCache.flush(cache);
    }
}
