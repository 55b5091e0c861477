package jutils;

/** A daemon thread running its task until the task ends or the thread is interrupted. */
public abstract class BackgroundThread extends Thread {
    protected BackgroundThread(String name) {
        super(name);
        setDaemon(true);
    }

    protected abstract void runTask() throws InterruptedException;

    public final void run() {
        try {
            runTask();
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
