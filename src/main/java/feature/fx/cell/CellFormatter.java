package feature.fx.cell;

/** Writes a side's price in a cell: "-" while the price is not known. */
public class CellFormatter {
    static final CellFormatter PRICE = new CellFormatter();

    public String format(double price) {
        return price == Double.MAX_VALUE ? "-" : String.valueOf(price);
    }
}
