package jtable.layout;

/** Marks the session modified when the view's model holds dirty rows, and repaints the view. */
class RefreshTask implements Runnable {
    private final TableLayoutView view;

    RefreshTask(TableLayoutView view) {
        this.view = view;
    }

    public void run() {
        view.getLayoutModel().updateDirtyFlag();
        view.repaint();
    }
}
