package jfix;

/** A symbol of a fractional-share instrument: ends in ".F". */
public class SymbolChecker {
    public static boolean check(String symbol) {
        return symbol != null && symbol.endsWith(".F");
    }
}
