package app.jalvatra;

import java.math.BigDecimal;

import jalvatra.api.RiskPortfolioITF;

/** A position of a risk portfolio as the risk feed updates it: its contract's risk, its size, its attributes. */
public class PositionUpdate extends RiskPosition {
  public PositionUpdate(ContractRisk contractRisk, BigDecimal positionSize, RiskPortfolioITF parentPortfolio) {
    super(contractRisk, positionSize, defaultEadSet, parentPortfolio);
  }
}
