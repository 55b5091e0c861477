package talrenex;

/** The risk-reset values by market and type (RiskResetListener); nothing implements it. */
public interface ValueLookup {
    Object find(String market, int type);
}
