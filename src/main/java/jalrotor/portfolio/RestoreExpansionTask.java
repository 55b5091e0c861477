/*
 * Runnable that reapplies the view's saved expansion state to the view through ExpansionSupport,
 * reading that state only when it runs.
 */
package jalrotor.portfolio;

import jtable.expandable.ExpansionSupport;

class RestoreExpansionTask implements Runnable {
     final PortfolioView portfolio;

    public void run()
    {
        ExpansionSupport.restoreExpansion(portfolio, portfolio.getExpansionState());
    }

    RestoreExpansionTask(PortfolioView portfolioview)
    {
        portfolio = portfolioview;
    }
}
