package jfix;

import java.awt.Color;

/** The trailing key of an execution (its index), shown as a coloured text in the Key column. */
public class TrailingKey implements Comparable<TrailingKey> {
    private static final Color[] COLORS = {Color.RED, Color.BLUE, new Color(0, 128, 0), Color.MAGENTA, Color.ORANGE};
    private static int lastIndex;
    private final int index;

    public TrailingKey(int index) {
        this.index = index;
    }

    /** A new key, the next index of the session's keys. */
    public TrailingKey() {
        synchronized (TrailingKey.class) {
            index = ++lastIndex;
        }
    }

    public int getIndex() {
        return index;
    }

    /** Keys order by their index. */
    public int compareTo(TrailingKey other) {
        return Integer.compare(index, other.index);
    }

    public Color getColor() {
        return COLORS[index % COLORS.length];
    }

    /** The key's text, its index: what the Key column shows and its click filters by. */
    public String toString() {
        return getSingleText();
    }

    public String getSingleText() {
        return String.valueOf(index);
    }

    public String getGroupText() {
        return index + "*";
    }
}
