/*
 * Builds the column layout of the trade summary table. Each call to create makes a new layout
 * holding 13 summary columns in a fixed order.
 */
package jcolumn;

import jcolumn.summary.AvgBotColumn;
import jcolumn.summary.AvgSldColumn;
import jcolumn.summary.BuysColumn;
import jcolumn.summary.CombColumn;
import jcolumn.summary.CommissionColumn;
import jcolumn.summary.ContractColumn;
import jcolumn.summary.ExchangeListColumn;
import jcolumn.summary.NetAndCommissionColumn;
import jcolumn.summary.NetColumn;
import jcolumn.summary.NetTotalColumn;
import jcolumn.summary.SellsColumn;
import jcolumn.summary.TotalBotColumn;
import jcolumn.summary.TotalSoldColumn;

/** The column sets of the client's tables. */
public enum ColumnSets {
    /** The trade summary's columns, in the order of its export. */
    SUMMARY;

    public Layout create() {
        // The layout has no file, so its save does nothing. Its columns are never given
        // initLayout, unlike those in Layout.open, so their settings stay Layout.DEFAULT.
        final Layout layout = new Layout();
        // New column objects are made on every call, so layouts from separate calls keep their own
        // widths and visibility.
        layout.add(new ContractColumn());
        layout.add(new CombColumn());
        layout.add(new BuysColumn());
        layout.add(new SellsColumn());
        layout.add(new NetColumn());
        layout.add(new AvgBotColumn());
        layout.add(new AvgSldColumn());
        layout.add(new TotalBotColumn());
        layout.add(new TotalSoldColumn());
        layout.add(new ExchangeListColumn());
        layout.add(new NetTotalColumn());
        layout.add(new CommissionColumn());
        layout.add(new NetAndCommissionColumn());
        return layout;
    }
}
