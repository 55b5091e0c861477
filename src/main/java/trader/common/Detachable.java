package trader.common;

/** A view that listens to a shared model until it is detached. */
public interface Detachable {
    void detach();
}
