package jalrotor.portfolio;

/** Repaints the table once a row's contract details came. */
class RowRefreshTask implements Runnable {
    private final PortfolioLoadCallback callback;

    RowRefreshTask(PortfolioLoadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.model.fireTableDataChanged();
    }
}
