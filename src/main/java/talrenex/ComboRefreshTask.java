package talrenex;

/** Shows what the panel's combo holds selected once its items were made again. */
class ComboRefreshTask implements Runnable {
    private final ComboBoxSync sync;

    ComboRefreshTask(ComboBoxSync sync) {
        this.sync = sync;
    }

    public void run() {
        ExecPanel.select(sync.owner, ExecPanel.getCombo(sync.owner).getSelectedItem());
    }
}
