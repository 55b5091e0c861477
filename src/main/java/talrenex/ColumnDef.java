package talrenex;

import feature.selector.SelectorItem;

/**
 * The definition of one trades column: id, label key, default width, fixed width, alignment, the
 * feature selector that allows it and the bits of the modes it starts visible in.
 */
public class ColumnDef {
    private final int id;
    private final String key;
    private final int width;
    private final boolean fixed;
    private final int alignment;
    private final SelectorItem selector;
    private final int modeMask;

    public ColumnDef(int id, String key, int width, boolean fixed, int alignment, int modeMask) {
        this(id, key, width, fixed, alignment, null, modeMask);
    }

    public ColumnDef(int id, String key, int width, boolean fixed, int alignment, SelectorItem selector, int modeMask) {
        this.id = id;
        this.key = key;
        this.width = width;
        this.fixed = fixed;
        this.alignment = alignment;
        this.selector = selector;
        this.modeMask = modeMask;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public boolean getFixed() {
        return fixed;
    }

    public SelectorItem getSelector() {
        return selector;
    }

    /** Whether the mode bit is among the modes the column starts visible in. */
    public boolean hasFlag(int flag) {
        return (modeMask & flag) != 0;
    }

    /** A column of this definition, enabled when the current mode shows it. */
    public ColumnInfo createInfo(boolean enabled) {
        return new ColumnInfo(key, id, alignment, fixed, width, enabled);
    }

    String getKey() {
        return key;
    }

    int getAlignment() {
        return alignment;
    }
}
