package trader.cm;

/** Told that the choices a model offers changed. */
public interface ModelListener {
    void onSelectionChanged();
}
