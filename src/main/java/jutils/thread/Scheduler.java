package jutils.thread;

import javax.swing.Timer;

/** Runs tasks on the event thread after a delay. */
public class Scheduler {
    public static void runAfter(int millis, Runnable task) {
        Timer timer = new Timer(millis, e -> task.run());
        timer.setRepeats(false);
        timer.start();
    }
}
