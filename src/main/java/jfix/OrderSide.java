package jfix;

/** The side an order view is narrowed to: all sides, or the FIX side (tag 54) of a buy or a sell. */
public enum OrderSide {
    ALL('\0'), BUY('1'), SELL('2');

    private final char code;

    OrderSide(char code) {
        this.code = code;
    }

    /** The side of the FIX side code, or null for a code of no side here. */
    public static OrderSide fromChar(char code) {
        for (OrderSide side : values()) {
            if (side != ALL && side.code == code) {
                return side;
            }
        }
        return null;
    }
}
