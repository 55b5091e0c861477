package jcolumn;

/** The order column "Favor Price Improvements" (id 4135): no value until its reports carry one. */
public class FavorPriceImprovementsColumn extends OrderColumn {
    public FavorPriceImprovementsColumn() {
        super(4135, "Favor Price Improvements", 0);
    }
}
