package portfolio2;

/** Rounding of position quantities, and flags the portfolio code tests and nothing sets: they stay off. */
public class ControlFlags {
    public static int round(double value) {
        return (int) Math.round(value);
    }

    public static boolean bypass;
}
