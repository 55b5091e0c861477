package jclient;

/** Told that a model's content changed. */
public interface ModelListener {
    void onModelChanged();
}
