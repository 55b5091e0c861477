/*
 * Builds one filter row for each column that applies to a contract format and fills it with every
 * contract's value for that column. It then sorts each row's values and builds its list. Later
 * calls change only rows whose list has no selection. A contract passes when every row, or every
 * row but one, matches it. Subclasses may supply other columns and row types through getColumns
 * and createRow.
 */
package elrelin;

import jfix.DescriptionFormatter;

public class RowSet {

    private static final ColumnIdEnum[] columns = {
        FilterColumns.SYMBOL,
        FilterColumns.EXPIRY,
        FilterColumns.SECURITY_TYPE,
        
        FilterColumns.ISSUER,
        FilterColumns.COMPANY_NAME,
        FilterColumns.STRIKE,
        FilterColumns.RIGHT,
        FilterColumns.EXCHANGE,

        FilterColumns.CURRENCY,
        FilterColumns.LOCAL_SYMBOL,

        FilterColumns.TRADING_CLASS,
        FilterColumns.MATURITY
    };

    protected RowList rows = new RowList();

    /**
     * Kept from the last build so that applyToUnselected reads values the same way.
     */
    private boolean showAll;

    public RowList getRows() {
        return rows;
    }

    public final void rebuild(ContractList contracts, DescriptionFormatter format, boolean showAll) {
        // Rows from an earlier build are discarded first, so a rebuild never appends.
        rows.clear();

        buildRows( contracts, format, showAll );
    }

    private void buildRows(ContractList contracts, DescriptionFormatter format, boolean showAll) {
        this.showAll = showAll;

        ColumnIdEnum focusCol = null;

        // columns that don't apply to the format are skipped

        for(int i=0; i<getColumns().length; i++) {
            focusCol = getColumns()[i];

            // format must be non-null for these tests. Under COMBO only COMBO_LEGS is kept, and
            // under any other format COMBO_LEGS is dropped. MATURITY needs BOND, FUTURE, WARRANT
            // or FUND, and ISSUER needs BOND. COMPANY_NAME needs a non-derivative format, while
            // EXPIRY, STRIKE and RIGHT need a derivative one.
            if( (focusCol != FilterColumns.COMBO_LEGS && format == DescriptionFormatter.COMBO)
             || (focusCol == FilterColumns.MATURITY && !(format == DescriptionFormatter.BOND || format == DescriptionFormatter.FUTURE || format == DescriptionFormatter.WARRANT || format == DescriptionFormatter.FUND))
             || (focusCol == FilterColumns.COMPANY_NAME && format.isDerivative())
             || (focusCol == FilterColumns.ISSUER && format != DescriptionFormatter.BOND)
             || (focusCol == FilterColumns.EXPIRY && !format.isDerivative())
             || (focusCol == FilterColumns.COMBO_LEGS && format != DescriptionFormatter.COMBO)
             || (focusCol == FilterColumns.STRIKE && !format.isDerivative())
             || (focusCol == FilterColumns.RIGHT && !format.isDerivative()))

                continue;

            RowItem focus = createRow( getColumns()[i], showAll );

            for(int j=0; j<contracts.size(); j++)
                focus.addValue( ((Contract)contracts.get(j)).valueFor( focus.getColumn(),showAll ));

            rows.addRow( focus );
        }

        // Sorting and list building wait until every kept row holds all of its values.
        for(int i=0; i<rows.size(); i++) {
            RowItem focus = (RowItem) rows.get(i);

            focus.sortValues();
            focus.buildList();
        }
    }

    /**
     * Empties the values of each row whose list has no selection; selected rows keep theirs.
     */
    public void clearUnselected() {
        for(int i=0; i<rows.size(); i++) {
            RowItem focus = (RowItem) rows.get(i);

            if( focus.getList().getSelectedValue()==null )
                focus.clearValues();
        }
    }

    /**
     * Adds from's value to each unselected row, using the showAll of the last build; values are
     * not re-sorted here.
     */
    public void applyToUnselected(Contract from) {
        for(int i=0; i<rows.size(); i++) {

            RowItem focus = (RowItem) rows.get(i);
            if( focus.getList().getSelectedValue()==null )
                focus.addValue( from.valueFor(focus.getColumn(),showAll) );
            
        }
    }

    /**
     * Resets and re-sorts only the unselected rows, leaving selected rows as they are.
     */
    public void resetUnselected() {

        for(int i=0; i<rows.size(); i++) {

            RowItem focus = (RowItem) rows.get(i);

            if( focus.getList().getSelectedValue()==null ) {
                focus.reset();
                focus.sortValues();
            }
        }
    }

    protected ColumnIdEnum[] getColumns() {
        return columns;
    }

    protected RowItem createRow(ColumnIdEnum enumId, boolean all) {
        return new RowItem(enumId, all);
    }

    /**
     * Binds rows in the order they were built, which follows the column order.
     */
    protected void bindTo(FilterPanel panel) {
        for(int i=0; i<rows.size(); i++) {
            ((RowItem)rows.get(i)).bindTo(panel);
        }
    }

    public final boolean containsMatch(Contract testCase) {
        return matchesExcept(testCase,null);
    }

    /**
     * Every row but exclude is tested. A null exclude tests every row.
     */
    public boolean matchesExcept(Contract testCase, RowItem exclude) {

        // Stops at the first row that rejects testCase; with no rows, every contract matches.
        for(int i=0; i<rows.size(); i++) {
            RowItem focus = (RowItem)rows.get(i);

            if( focus!=exclude && !focus.matches(testCase) )
                return false;
        }

        return true;
    }

    public final void refreshAll() {
        for(int i=0; i<rows.size(); i++) {
            ((RowItem)rows.get(i)).refresh();
        }
    }
}
