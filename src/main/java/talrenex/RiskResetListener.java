package talrenex;

/** A value the risk-reset dialog shows. */
interface RiskResetListener {
    double getAmount();
}
