package jutils.thread;

import javax.swing.Timer;

/** Runs a task on the event thread once a delay has passed since its last restart. */
public class DelayedTask {
    private final Timer timer;

    private DelayedTask(int delayMs, final Runnable task) {
        timer = new Timer(delayMs, e -> task.run());
        timer.setRepeats(false);
    }

    public static DelayedTask create(int delayMs, Runnable task) {
        return new DelayedTask(delayMs, task);
    }

    public void restart() {
        timer.restart();
    }

    public void schedule() {
        restart();
    }

    public void removeScheduledTasks() {
        timer.stop();
    }

    /** Runs the task once the delay has passed, unless cancelled first. */
    public static DelayedTask schedule(int delayMs, Runnable task) {
        DelayedTask t = new DelayedTask(delayMs, task);
        t.restart();
        return t;
    }

    public void cancel() {
        timer.stop();
    }
}
