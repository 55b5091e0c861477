package jtable.basic;

/** Told when a model's rows change. */
public interface ModelObserver {
    void modelChanged(BasicTableModel model);
}
