package trader.common;

/** A helper that hooked itself to components or registries and unhooks on cleanup. */
public interface Disposable {
    void cleanup();
}
