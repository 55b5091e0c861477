package jfix;

/** Small FIX value helpers. */
public class FixUtil {
    public static boolean isSame(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
