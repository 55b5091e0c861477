/*
 * Identifies an order by a long number, an int modifier and a liquidation flag. New ids take
 * numbers from a static counter that is seeded when the class loads, from random high bits and the
 * low 20 bits of the current time in seconds. Ids can also be parsed from "number.modifier" text
 * or from liquidation text that starts with "L". Equality compares number and modifier only, not
 * the liquidation flag, and the hash is the number cast to int.
 */
package jfix;

import java.util.Random;

import jutils.Logger2;
import jutils.TextUtils;

public class OrderId implements Cloneable {
    private long number;
    private int modifier;

    private boolean liquidation = false;

    public long getNumber() {
        return number;
    }

    public int getModifier() {
        return modifier;
    }

    public boolean isLiquidation() {
        return liquidation;
    }

    public String toIdString() { return number + "." +  modifier; }

    public void setModifier(int modifier) {
        this.modifier = modifier;
    }

    public void incrementModifier() {
        modifier++;
    }

    public void decrementModifier() {
        modifier--;
    }

    /**
     * Next number for the no-argument constructor, which takes it and then increments it.
     */
    private static int idSeed = generateSeed();

    // random high bits combined with the low 20 bits of the current time in seconds
    private static int generateSeed() {
        long ms = System.currentTimeMillis();
        Random r = new Random(ms);
        int seconds = (int)(ms / 1000);
        return Math.abs((r.nextInt() & ~0xfffff) | (seconds & 0xfffff));
    }

    public OrderId() {
        modifier = 0;
        number = idSeed++;
    }

    private OrderId(long number, int modifier, boolean liquidation) {
        this.number = number;
        this.modifier = modifier;
        this.liquidation = liquidation;
    }

    public OrderId(String s) {
        // s must have at least one character, because substring(0,1) needs one.
        boolean isLiquidation = s.substring(0,1).equals("L");
        // liquidation ids are prefixed with "L"
        if (isLiquidation) {
            s = s.substring(1);
            liquidation = true;
        }

        // Liquidation text must be "-", digits, "-", digits. The dashes are dropped and the digits
        // joined, so "L-12-34" gives number 1234. Any other shape, or text that fails to parse,
        // falls back to TextUtils.extractDigits and logs a warning. The modifier is always 0 here.
        if (liquidation) {
            int firstDash = s.indexOf("-");
            int lastDash = s.lastIndexOf("-");

            if (firstDash == 0 && firstDash != lastDash) {
                try {
                    String idPart = s.substring(1, lastDash) + s.substring(lastDash + 1, s.length());
                    number = Long.parseLong(idPart);
                    modifier = 0;
                } catch (NumberFormatException nfe) {
                    number = TextUtils.extractDigits(s);
                    modifier = 0;
                    Logger2.warn("FixOrder liquidation id is invalid: " + s + ", extracted digits: " + number);
                }
            } else {
                number = TextUtils.extractDigits(s);
                modifier = 0;
                Logger2.warn("FixOrder liquidation id is invalid: " + s + ", extracted digits: " + number);
            }
        } else {
            // Plain text is "number.modifier", so "57.2" gives 57 and 2. With no dot, or a dot
            // first, both fields stay 0 and nothing is logged. A non-numeric part logs an error
            // and resets both fields to 0.
            int dotIndex = s.indexOf('.');
            if (dotIndex > 0) {
                try {
                    number = Long.parseLong(s.substring(0, dotIndex));
                    modifier = Integer.parseInt(s.substring(dotIndex + 1));
                } catch (NumberFormatException nfe) {
                    Logger2.error("FixOrder id is invalid: " + s);
                    number = 0;
                    modifier = 0;
                }
            }
        }
    }

    public void set(long id, int modifier) {
        this.number = id;
        this.modifier = modifier;
    }

    @Override
    public int hashCode() {
        return (int)number;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OrderId)) return false;
        OrderId oi = (OrderId)o;
        return (number < oi.number ? -1 : (number == oi.number ? 0 : 1)) == 0 &&
                modifier == oi.modifier;
    }

    /**
     * Clamps at 0: modifier 3 gives "n.2", and modifier 0 stays "n.0".
     */
    public String previousIdString() {
        int currentModifier = modifier - 1 >= 0 ? modifier - 1 : 0;
        return number + "." + currentModifier;
    }

    @Override
    public String toString() {
        return "id=" + number + "  mod=" + modifier + "  liq=" + liquidation;
    }

    /**
     * Builds a new instance with the same three fields. clone delegates here instead of to
     * Object.clone.
     */
    public OrderId copy() {
        return new OrderId(number, modifier, liquidation);
    }

    @Override
    protected Object clone() {
        return copy();
    }
}
