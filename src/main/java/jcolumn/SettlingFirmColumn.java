package jcolumn;

/** The order column "Settling Firm" (id 4166): no value until its reports carry one. */
public class SettlingFirmColumn extends OrderColumn {
    public SettlingFirmColumn() {
        super(4166, "Settling Firm", 0);
    }
}
