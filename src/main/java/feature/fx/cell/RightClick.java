package feature.fx.cell;

import feature.oats.enums.Side;

/** What a right click on a side does: it starts an order of the side. */
public class RightClick {
    private final Side side;

    public RightClick(Side side) {
        this.side = side;
    }

    public String toString() {
        return side.getDisplayName();
    }
}
