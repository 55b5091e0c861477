package jalvatra.api;

/** A portfolio of the risk feed, as the risk plug-in sees it. */
public interface RiskPortfolioITF {
    String getPortfolioName();
}
