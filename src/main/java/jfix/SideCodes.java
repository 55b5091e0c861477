package jfix;

/** Sides of an execution (tag 54): side A buys (1, B), side B sells. */
public final class SideCodes {
    private SideCodes() {
    }

    public static boolean isSideA(char side) {
        return side == '1' || side == 'B';
    }
}
