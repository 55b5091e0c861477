/*
 * Portfolio edit task whose edit ignores the portfolios passed to it. Instead, it merges the
 * portfolio and virtual portfolio stored at construction, using the two float values, and then
 * marks the frame's positions as edited.
 */
package portfolio2;

import calvarel.risknav.PortfolioAnalysisFrameIf;

class PositionEditTask extends PortfolioEditTask {

final AnalysisFrame owner;
final Portfolio portfolio;
final VirtualPortfolio virtualPortfolio;
final float floatA;
final float floatB;
final PortfolioAnalysisFrameIf frame;

PositionEditTask( AnalysisFrame owner, Portfolio virtualParent,
      VirtualPortfolio virtualOpen, Portfolio realPositions, VirtualPortfolio realOpen,
      float floatA, float floatB, PortfolioAnalysisFrameIf frame) {
   super( owner, virtualParent, virtualOpen);
   this.owner = owner;
   this.portfolio = realPositions;
   this.virtualPortfolio = realOpen;
   this.floatA = floatA;
   this.floatB = floatB;
   this.frame = frame;
}

@Override
protected void edit( Portfolio positions, VirtualPortfolio open) {
   PortfolioManager.getInstance().mergePositions( portfolio, virtualPortfolio, floatA, floatB);
   frame.markPositionEdited();
}
}
