package trader.common;

/** Something whose entries can all be cleared at once. */
public interface Clearable {
    void clearAll();
}
