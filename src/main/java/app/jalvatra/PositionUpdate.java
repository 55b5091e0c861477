package app.jalvatra;

import java.math.BigDecimal;

import jalvatra.api.EADSeqSet;
import jalvatra.api.RiskPortfolioITF;

/** A position of a risk portfolio as the risk feed updates it: its contract's risk, its size, its attributes. */
public class PositionUpdate extends RiskPosition {
  /** The attributes of positions whose PnL changed. */
  public static final EADSeqSet APPROVED_UPDATE = pnlEadSet;

  /** All the attributes of a position. */
  public static final EADSeqSet FULL_UPDATE = defaultEadSet;

  public PositionUpdate(ContractRisk contractRisk, BigDecimal positionSize, RiskPortfolioITF parentPortfolio) {
    super(contractRisk, positionSize, defaultEadSet, parentPortfolio);
  }
}
