package feature.fx.cell;

/** The label of a side in a cell: its name and price. */
public class CellLabel {
    private final String text;

    public CellLabel(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
