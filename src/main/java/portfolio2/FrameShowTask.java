package portfolio2;

import calvarel.ia.PortfolioAnalysisIf;

/** Shows the analytics window; on a restart its frame of the analysis in use shows again. */
class FrameShowTask implements Runnable {
    final InitTask owner;
    final PortfolioAnalysisIf previousModel;
    final boolean sameModel;

    FrameShowTask(InitTask owner, PortfolioAnalysisIf previousModel, boolean sameModel) {
        this.owner = owner;
        this.previousModel = previousModel;
        this.sameModel = sameModel;
    }

    public void run() {
        AnalysisFrame window = PortfolioAnalysisController.frameOf(owner.controller);
        if (!sameModel && previousModel != null) {
            window.openAnalysis(previousModel);
        }
        owner.controller.getWorkspace().open();
    }
}
