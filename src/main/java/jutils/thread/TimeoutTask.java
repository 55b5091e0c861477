package jutils.thread;

import java.util.Timer;
import java.util.TimerTask;

/** Runs a task once after a delay on a shared timer thread, unless it is cancelled first. */
public class TimeoutTask extends TimerTask {
    private static final Timer TIMER = new Timer("TimeoutTask", true);
    private final Runnable task;

    private TimeoutTask(Runnable task) {
        this.task = task;
    }

    public static TimeoutTask schedule(int delayMs, Runnable task) {
        TimeoutTask timeout = new TimeoutTask(task);
        TIMER.schedule(timeout, delayMs);
        return timeout;
    }

    public void run() {
        task.run();
    }
}
