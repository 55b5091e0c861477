/*
 * Captures a frame's portfolio when the listener is created. When the frame closes, it removes
 * that portfolio from the owner's open portfolios and unregisters its name from the owner's
 * registry.
 */
package portfolio2;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import calvarel.ia.PortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

class PortfolioFrameCloseListener extends InternalFrameAdapter {

    /**
     * Not final because closing clears it. It is also null if the analysis held no portfolio.
     */
    PortfolioIf portfolio;
    final PortfolioAnalysisFrameIf frame;
    final AnalysisFrame owner;

    PortfolioFrameCloseListener(AnalysisFrame analysisFrame, PortfolioAnalysisFrameIf portfolioanalysisframe) {
        super();
        owner = analysisFrame;
        frame = portfolioanalysisframe;
        portfolio = portfolioanalysisframe.getAnalysis().getPortfolio();
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent internalframeevent) {
        if(portfolio != null) {
            AnalysisFrame.getOpenPortfolios(owner).remove(portfolio);
            AnalysisFrame.getFrameRegistry(owner).unregister(portfolio.getName());
            // Clearing the field makes any later close event do nothing.
            portfolio = null;
        }
    }
}
