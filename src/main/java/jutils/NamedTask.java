package jutils;

/** A thread with a name, for work run once off the event thread. */
public abstract class NamedTask extends Thread {
    public NamedTask(String name) {
        super(name);
        setDaemon(true);
    }

    @Override
    public abstract void run();
}
