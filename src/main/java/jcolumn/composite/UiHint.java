package jcolumn.composite;

/**
 * How a label shows in a composite cell: primary hints take their minimum width, secondary ones
 * (buttons) and the tertiary status share the rest. Each label keeps the look its column gave it.
 */
public class UiHint {
    public static final UiHint PRIMARY = new UiHint(true);
    public static final UiHint SECONDARY = new UiHint(false);
    public static final UiHint TERTIARY = new UiHint(false);

    private final boolean minimumWidth;

    private UiHint(boolean minimumWidth) {
        this.minimumWidth = minimumWidth;
    }

    public boolean usesMinimumWidth() {
        return minimumWidth;
    }

    public void apply(CompositeColumnLabel label, CompositeColumnLabel activeLabel, boolean activeMatches) {
    }
}
