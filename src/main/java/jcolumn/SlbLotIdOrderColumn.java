package jcolumn;

/** The order column "Slb Lot Id Order" (id 4167): no value until its reports carry one. */
public class SlbLotIdOrderColumn extends OrderColumn {
    public SlbLotIdOrderColumn() {
        super(4167, "Slb Lot Id Order", 0);
    }
}
