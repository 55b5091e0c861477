/*
 * When run, refreshes the frame of the tab listener's controller, and does nothing if that
 * controller has no frame.
 */
package feature.company.fundamentals.logic;

class TabRefreshTask implements Runnable {
    final TabListener owner;

    TabRefreshTask(TabListener owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.owner.getFrame() == null)
            return;

        owner.owner.getFrame().refresh();
    }
}
