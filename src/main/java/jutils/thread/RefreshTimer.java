package jutils.thread;

import javax.swing.Timer;

/** Runs a task on the event thread once, a delay after the last of its requests. */
public class RefreshTimer {
    private final Timer timer;

    private RefreshTimer(int delay, Runnable task) {
        timer = new Timer(delay, e -> task.run());
        timer.setRepeats(false);
    }

    public static RefreshTimer create(int delay, Runnable task) {
        return new RefreshTimer(delay, task);
    }

    public void request() {
        timer.restart();
    }
}
