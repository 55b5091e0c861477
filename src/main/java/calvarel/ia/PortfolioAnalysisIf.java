package calvarel.ia;

/** A portfolio's analysis, as the risk plug-in's frame shows it. */
public interface PortfolioAnalysisIf {
    PortfolioIf getPortfolio();
}
