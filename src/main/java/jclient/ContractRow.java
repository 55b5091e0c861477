package jclient;

import jtable.layout.TableLayoutModel;

/** A row of one contract, with the contract's details once they are known. */
public class ContractRow extends RowItem {
    private final TableLayoutModel model;
    private boolean active;
    private ContractDetails contractDetails;

    public ContractRow(TableLayoutModel model) {
        this.model = model;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ContractDetails getContractDetails() {
        return contractDetails;
    }

    public void setContractDetails(ContractDetails contractDetails) {
        this.contractDetails = contractDetails;
    }

    /** The row changed: its model's tables draw it again. */
    public void fireChanged() {
        final int row = model.getRows().indexOf(this);
        if (active && row >= 0) {
            model.fireTableRowsUpdated(row, row);
        }
    }
}
