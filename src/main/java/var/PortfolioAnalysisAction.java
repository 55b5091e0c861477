package var;

import javax.swing.TransferHandler;

import jclient.ClientSession;

import portfolio2.Portfolio;

/**
 * The drag-and-drop handler of a portfolio's analysis in a session. It names no property to take
 * a drop into, so TransferHandler's own import takes nothing.
 */
public class PortfolioAnalysisAction extends TransferHandler {
    protected final ClientSession session;
    protected final Portfolio portfolio;

    public PortfolioAnalysisAction(ClientSession session, Portfolio portfolio) {
        this.session = session;
        this.portfolio = portfolio;
    }
}
