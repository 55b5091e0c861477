package feature.hedgesvc;

/** Told of each hedge order of a submission: placed, or why not. */
public interface HedgeListener {
    void onError(HedgeOrder hedge, HedgeError error);

    void onReady(HedgeOrder hedge);
}
