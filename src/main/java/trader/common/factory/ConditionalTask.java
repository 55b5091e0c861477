package trader.common.factory;

/** A task that may run only while it is available. */
public abstract class ConditionalTask implements Runnable {
    public abstract boolean isAvailable();
}
