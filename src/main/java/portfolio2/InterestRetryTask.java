package portfolio2;

import java.util.TimerTask;

/** Evaluates again the hierarchy's contracts that waited on interest rates. */
class InterestRetryTask extends TimerTask {
    private final Hierarchy owner;

    InterestRetryTask(Hierarchy owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Hierarchy.retryPending(owner);
    }
}
