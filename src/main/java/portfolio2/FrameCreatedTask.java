package portfolio2;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioAnalysisIf;

/** The analytics window was made: the risk plug-in is told its portfolio analysis shows. */
class FrameCreatedTask implements Runnable {
    final InitTask owner;
    final PortfolioAnalysisIf previousModel;

    FrameCreatedTask(InitTask owner, PortfolioAnalysisIf previousModel) {
        this.owner = owner;
        this.previousModel = previousModel;
    }

    public void run() {
        RiskNavAdapterIf adapter = Directory.getInstance().getRiskNavAdapter();
        if (adapter != null) {
            adapter.onVisibilityChanged(true);
        }
    }
}
