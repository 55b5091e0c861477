package talrenex;

/** A leg of a combination order: its side. */
public class ComboLeg {
    private final int side;

    public ComboLeg(int side) {
        this.side = side;
    }

    public int getSide() {
        return side;
    }
}
