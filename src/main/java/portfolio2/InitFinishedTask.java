package portfolio2;

/** The analytics window's init ended: its follow-up runs, and another start may come. */
class InitFinishedTask implements Runnable {
    final InitTask owner;

    InitFinishedTask(InitTask owner) {
        this.owner = owner;
    }

    public void run() {
        PortfolioAnalysisController.initFinished(owner.controller);
        if (owner.runnable != null) {
            owner.runnable.run();
        }
    }
}
