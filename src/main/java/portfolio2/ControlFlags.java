package portfolio2;

/** Rounding of position quantities. */
public class ControlFlags {
    public static int round(double value) {
        return (int) Math.round(value);
    }
}
