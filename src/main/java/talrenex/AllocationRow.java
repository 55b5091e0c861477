package talrenex;

/** A row of a position's allocation split: who trades it against whom, how many, at what price. */
public class AllocationRow {
    String trader;
    String contraTrader;
    String contraCompany;
    String giveup;
    String sector;
    String quantity = "0";
    String price;
    String notes;
    boolean locked;

    /** The value of the column; with a new value, sets it first. */
    Object value(String column, String newValue) {
        switch (column) {
            case CommissionTableModel.TRADER_COLUMN:
                return newValue == null ? trader : (trader = newValue);
            case CommissionTableModel.CONTRA_TRADER_COLUMN:
                return newValue == null ? contraTrader : (contraTrader = newValue);
            case CommissionTableModel.CONTRA_COMPANY_COLUMN:
                return newValue == null ? contraCompany : (contraCompany = newValue);
            case CommissionTableModel.GIVEUP_COLUMN:
                return newValue == null ? giveup : (giveup = newValue);
            case CommissionTableModel.SECTOR_COLUMN:
                return newValue == null ? sector : (sector = newValue);
            case CommissionTableModel.QUANTITY_COLUMN:
                return newValue == null ? quantity : (quantity = newValue);
            case CommissionTableModel.PRICE_COLUMN:
                return newValue == null ? price : (price = newValue);
            default:
                return newValue == null ? notes : (notes = newValue);
        }
    }

    /** A row is complete when its trader, contra trader and contra company are named. */
    boolean isComplete() {
        return jutils.Logger2.hasText(trader) && jutils.Logger2.hasText(contraTrader) && jutils.Logger2.hasText(contraCompany);
    }
}
