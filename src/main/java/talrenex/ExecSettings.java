package talrenex;

/** The trades window's display settings. */
public class ExecSettings {
    private static boolean signEnabled;

    public static boolean isSignEnabled() {
        return signEnabled;
    }
}
