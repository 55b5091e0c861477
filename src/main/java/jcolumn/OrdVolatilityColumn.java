package jcolumn;

/** The order column "Ord Volatility" (id 4150): no value until its reports carry one. */
public class OrdVolatilityColumn extends OrderColumn {
    public OrdVolatilityColumn() {
        super(4150, "Ord Volatility", 0);
    }
}
