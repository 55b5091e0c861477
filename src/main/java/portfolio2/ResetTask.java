package portfolio2;

import java.util.Iterator;
import java.util.TimerTask;

/**
 * The risk engine reset the account: the model's positions go to it again, then the change events
 * that waited on the reset are handed to the model.
 */
class ResetTask extends TimerTask {
    final AcctResetListener owner;

    ResetTask(AcctResetListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PortfolioRiskModel model = owner.model;
        for (Iterator i = PortfolioRiskModel.portfolioOf(model).iteratePositions(); i.hasNext();) {
            Position p = (Position) i.next();
            PortfolioRiskModel.jalvaTraOf(model).addPosition(p);
            PortfolioRiskModel.hierarchyOf(model).load(p.getConid());
        }
        new ChangeEventFlushTask(owner).run();
    }
}
