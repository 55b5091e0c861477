package jclient;

/** Told when the source it observes changes. */
public interface UpdateObserver {
    void onUpdate(UpdateSource source);
}
