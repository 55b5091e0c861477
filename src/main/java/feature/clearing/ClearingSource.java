package feature.clearing;

/** What a clearing name is looked up for: its clearing code and whether it is known yet. */
public interface ClearingSource {
    String getClearingCode();

    ClearingState getState();
}
