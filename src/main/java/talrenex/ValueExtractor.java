package talrenex;

/** Takes the value of a risk-reset listener. */
interface ValueExtractor {
    double getValue(RiskResetListener listener);
}
