package elrelin;

import jfix.DescriptionFormatter;

/**
 * The contract filter's state: the contracts to choose from, a row of values for each column, and
 * the row the user selected in last. Each selection narrows the other rows to the values of the
 * contracts that match all selections.
 */
public class FilterModel {
    private final ContractList contracts;
    private final RowSet rowSet = new RowSet();
    private RowItem activeRow;

    public FilterModel(ContractList contracts, DescriptionFormatter format, boolean showAll) {
        this.contracts = contracts;
        rowSet.rebuild(contracts, format, showAll);
    }

    public RowSet getRowSet() {
        return rowSet;
    }

    public RowItem getActiveRow() {
        return activeRow;
    }

    public void setActiveRow(RowItem row) {
        activeRow = row;
        applyFilter();
    }

    /** The rows without a selection show the values of the contracts that match the selections. */
    public void applyFilter() {
        rowSet.clearUnselected();
        for (int i = 0; i < contracts.size(); i++) {
            Contract contract = (Contract) contracts.get(i);
            if (rowSet.containsMatch(contract)) {
                rowSet.applyToUnselected(contract);
            }
        }
        RowList rows = rowSet.getRows();
        for (int i = 0; i < rows.size(); i++) {
            RowItem row = (RowItem) rows.get(i);
            if (row.getList().getSelectedValue() == null) {
                row.sortValues();
            }
        }
    }

    /** The contracts that match every row's selection. */
    public ContractList getMatches() {
        ContractList matches = new ContractList();
        for (int i = 0; i < contracts.size(); i++) {
            if (rowSet.containsMatch((Contract) contracts.get(i))) {
                matches.add(contracts.get(i));
            }
        }
        return matches;
    }
}
