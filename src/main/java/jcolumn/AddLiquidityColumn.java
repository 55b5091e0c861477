package jcolumn;

/** The order column "Add Liquidity" (id 4119): no value until its reports carry one. */
public class AddLiquidityColumn extends OrderColumn {
    public AddLiquidityColumn() {
        super(4119, "Add Liquidity", 0);
    }
}
