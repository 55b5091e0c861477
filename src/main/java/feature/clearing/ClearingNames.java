package feature.clearing;

/** The clearing name a source shows: its code, or "" while not known. */
public class ClearingNames {
    public static String nameOf(ClearingSource source) {
        return source.getState().isAvailable() ? source.getClearingCode() : "";
    }
}
