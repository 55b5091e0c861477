package feature.clearing;

/** Told of an execution's clearing as the clearing service records it. */
public interface ClearingCallback {
    void onClearing(ClearingRecord rec);
}
