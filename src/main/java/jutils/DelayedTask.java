/*
 * Runs a callback once after a delay, each task on its own daemon Timer; a runtime exception from
 * the callback is logged, not thrown.
 */
package jutils;

import java.util.Timer;
import java.util.TimerTask;

/** Runs a callback once, after a delay, on a timer thread of its own. */
public class DelayedTask extends TimerTask {
    private final DelayedTaskCallback callback;
    private final Timer timer;

    private DelayedTask(String name, DelayedTaskCallback callback) {
        this.callback = callback;
        this.timer = new Timer(name, true);
    }

    public static DelayedTask schedule(String name, long delayMs, DelayedTaskCallback callback) {
        DelayedTask task = new DelayedTask(name, callback);
        task.timer.schedule(task, delayMs);
        return task;
    }

    @Override
    public void run() {
        try {
            callback.run(this);
        } catch (RuntimeException e) {
            Logger2.error(e);
        } finally {
            // Cancelling in finally ends the one-shot timer's thread even when the callback fails.
            timer.cancel();
        }
    }
}
