package jutils;

/** Work that a DelayedTask runs when its delay has passed. */
public interface DelayedTaskCallback {
    void run(DelayedTask task);
}
