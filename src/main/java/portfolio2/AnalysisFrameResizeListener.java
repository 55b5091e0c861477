/*
 * Component listener that, on every resize of the watched component, makes the portfolio analysis
 * frame scrape its settings again; the owner reference is only stored.
 */
package portfolio2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import calvarel.risknav.PortfolioAnalysisFrameIf;

class AnalysisFrameResizeListener
    extends ComponentAdapter {

  final PortfolioAnalysisFrameIf frame;

  final AnalysisFrame owner;

  AnalysisFrameResizeListener(
      AnalysisFrame owner,
      PortfolioAnalysisFrameIf frame) {
    this.owner = owner;
    this.frame = frame;
  }

  public void componentResized(ComponentEvent e) {
    frame.scrapeSettings();


  }

}
