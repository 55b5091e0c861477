package jsetting.event;

/** Told when the user's settings change. */
public interface SettingsListener {
    void onSettingsChanged();
}
