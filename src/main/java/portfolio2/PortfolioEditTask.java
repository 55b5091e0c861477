package portfolio2;

import java.util.TimerTask;

import jutils.Logger2;

/** Edits a portfolio of the analytics window (its positions and the virtual portfolio open on them) off the event thread. */
abstract class PortfolioEditTask extends TimerTask {
    final AnalysisFrame frame;
    final Portfolio positions;
    final VirtualPortfolio open;

    PortfolioEditTask(AnalysisFrame frame, Portfolio positions, VirtualPortfolio open) {
        this.frame = frame;
        this.positions = positions;
        this.open = open;
    }

    protected abstract void edit(Portfolio positions, VirtualPortfolio open);

    @Override
    public void run() {
        try {
            edit(positions, open);
        } catch (RuntimeException e) {
            Logger2.logException(e);
        }
    }
}
