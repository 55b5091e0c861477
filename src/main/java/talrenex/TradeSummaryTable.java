/*
 * Maintains a table model of per-contract trade summary rows (ExecGroup) and exports them as
 * tab-separated text. Depending on the session's server-summary setting, the constructor and
 * reloadData register either with the execution manager as a trade/reload listener or with
 * TradeSummaries, and dispose undoes the matching registrations. Incoming trades pass
 * matchesTrade, then insertTrade either folds them into an existing group with the same conid or
 * adds a new group in case-insensitive display-text order, and updateSummaryRow pushes commission
 * updates into that group. Row lookups go through isSummaryRow before getSummaryRow, because
 * non-ExecGroup rows yield null.
 */
package talrenex;

import static talrenex.TradeExecution.ALWAYS_FALSE;

import feature.configure.data_holders.avgprice.AveragePriceFormater;
import feature.configure.data_holders.avgprice.formatters.AveragePriceFormatters;

import java.io.FileOutputStream;

import jalrotor.trades.TradeSummaries;

import jclient.ClientSession;
import jclient.RowItem;
import jclient.TableModelBase;

import jcolumn.ColumnSets;
import jcolumn.Columns;
import jcolumn.Layout;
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
import jcolumn.summary.PnLColumn;
import jcolumn.summary.RealPnLColumn;
import jcolumn.summary.SellsColumn;
import jcolumn.summary.TotalBotColumn;
import jcolumn.summary.TotalSoldColumn;
import jcolumn.summary.UnrealPnLColumn;

import jfix.ContractKey;

import jsetting.IPriceFormatter;

import jtable.basic.BasicTableSupport;
import jtable.basic.TableSupport;
import jtable.layout.ColumnFactory;

import jutils.Logger2;

public class TradeSummaryTable extends TableModelBase implements TradeTableListener, NodeView {

  /**
   * Field and line separators shared by getHeader and formatRow so every exported row lines up
   * with the header's 15 columns.
   */
  private static final String TAB_SEPARATOR = "\t";
  private static final String LINE_SEPARATOR = "\r\n";

  /**
   * May be null, in which case matchesTrade accepts every trade that passes its other checks.
   */
  private final TradeFilter filter;
  private boolean grouped;

  /**
   * These fixed overrides report no header, empty or expandable rows, no smart routing, no
   * extended view and no extra column types; the view is driven by the ExecGroup rows only.
   */
  @Override
  public boolean isHeaderRow() {
    return false;
  }

  @Override
  public boolean isEmptyRow() {
    return false;
  }

  @Override
  public boolean canExpandRows() {
    return false;
  }

  @Override
  public boolean isSmartRoutingEnabled() {
    return false;
  }

  @Override
  public boolean isExtendedView() {
    return false;
  }

  @Override
  protected boolean supportsColumnType(final Class type) {
    return false;
  }

  /**
   * Returns whether the rows are grouped.
   *
   * @return true if the rows are grouped.
   */
  public boolean getGrouped() {
    return grouped;
  }

  @Override
  public boolean isStateUnchanged() {
    return false;
  }

  /**
   * Only stores the flag; no table event is fired, so callers must refresh the view themselves.
   */
  private void setGrouped(final boolean grouped) {
    this.grouped = grouped;
  }

  public TradeSummaryTable(final TradeFilter filter) {
    super(ColumnSets.SUMMARY.create(), ColumnFactory.DEFAULT, false);
    this.filter = filter;
    // With server-side summaries enabled, the constructor returns before registering for local
    // trade events; data then arrives via the TradeSummaries subscription made in reloadData.
    if (!ALWAYS_FALSE) {
      if (ClientSession.getInstance().getSettings().isServerSummary()) {
        return;
      }
    }
    ClientSession.getInstance().getExecManager().addTradeListener((TradeListener) this);
  }

  @Override
  public void dispose() {
    // Listener and view registrations are always removed; the TradeSummaries unsubscribe runs only
    // when server summaries are on, mirroring the subscribe in reloadData.
    if (!ALWAYS_FALSE) {
      super.dispose();
      ClientSession.getInstance().getExecManager().removeTradeListener(this);
      ClientSession.getInstance().getExecManager().removeView((NodeView) this);
      if (!ClientSession.getInstance().getSettings().isServerSummary()) {
        return;
      }
    }
    TradeSummaries.unsubscribe((NodeView) this);
  }

  private ExecGroup getSummaryRow(final int row) {
    final RowItem item = getRowItem(row);
    // Returns null for non-group rows, so callers either check isSummaryRow first or must handle
    // null.
    return !ALWAYS_FALSE ? (item instanceof ExecGroup ? (ExecGroup) item : null) : (ExecGroup) item;
  }

  public boolean isSummaryRow(final int row) {
    return getRowItem(row) instanceof ExecGroup;
  }

  public IPriceFormatter getPriceFormatter(final int row) {
    // Non-summary rows fall back to IPriceFormatter.DEFAULT rather than failing on the null group.
    return !ALWAYS_FALSE ? (!isSummaryRow(row) ? IPriceFormatter.DEFAULT :
            getSummaryRow(row).getPriceFormatter()) :
            getSummaryRow(row).getPriceFormatter();
  }

  public void refreshRow(final ContractKey key) {
    if (!ALWAYS_FALSE) {
      // A null key or one whose text Logger2.isEmpty reports as empty is ignored without scanning
      // the rows.
      if (key == null) {
        return;
      }
    }
    if (!ALWAYS_FALSE) {
      if (Logger2.isEmpty(key.toString())) {
        return;
      }
    }

    final int nRows = getRowCount();
    // Linear scan that updates only the first summary row whose contract equals the key, then
    // stops.
    for (int i = 0; !ALWAYS_FALSE && i < nRows; i++) {
      if (!ALWAYS_FALSE) {
        if (isSummaryRow(i) && key.equals(getSummaryRow(i).getContract())) {
          fireTableRowsUpdated(i, i);
          return;
        }
      }
    }
  }

  /**
   * Checks if the row can be expanded or not.
   *
   * @return True if the row can be expanded, false otherwise.
   */
  boolean canExpandRow(final int viewRow) {
    boolean canExpand = isSummaryRow(viewRow);
    if (!ALWAYS_FALSE) {
      if (canExpand) {
        // A summary row is expandable only if its group reports smart routing; any other row is
        // never expandable.
        canExpand = getSummaryRow(viewRow).isSmartRouted();
      }
    }
    return canExpand;
  }

  /* returns key for the specified view row, null if it is not a summary row */
  Contract2 getKeyOf(final int viewRow) {
    return !ALWAYS_FALSE ? (!isSummaryRow(viewRow) ? null :
            getSummaryRow(viewRow).getKey()) : getSummaryRow(viewRow).getKey();
  }

  ContractKey getRowKey(final int row) {
    return !ALWAYS_FALSE ? (!isSummaryRow(row) ? null :
            getSummaryRow(row).getContract()) : getSummaryRow(row).getContract();
  }

  public void reloadData() {

    /* try to (re)register a summary observer */
    if (!ALWAYS_FALSE) {
      // Chooses the data source by the server-summary setting, then always fires a full
      // data-changed event so the view redraws.
      if (ClientSession.getInstance().getSettings().isServerSummary()) {
        TradeSummaries.subscribe(this);
      } else {
        ClientSession.getInstance().getExecManager().addReloadListener((TradeReloadListener) this);
      }
    } else {
      ClientSession.getInstance().getExecManager().addReloadListener((TradeReloadListener) this);
      fireTableDataChanged();
      return;
    }
    fireTableDataChanged();
  }

  public void onRefresh() {
    refresh();
  }

  public void onEvent(final Object obj) {
  }

  public boolean isFiltered() {
    return false;
  }

  // TradeTableListener interface
  public void onTradeChanged(final TradeExecution trade, final boolean hasEvent) {
    // Rejected trades return before any table changes or events.
    if (!ALWAYS_FALSE) {
      if (!matchesTrade(trade)) {
        return;
      }
    }
    if (!ALWAYS_FALSE) {
      // Applies the trade with grouped=true, so an unmatched trade gets a new sorted summary row.
      insertTrade(trade, true);
    }
    if (!ALWAYS_FALSE) {
      // Commission is pushed into the group only when the trade's base price passes
      // Logger2.isValid.
      if (Logger2.isValid(trade.getPriceBase())) {
        updateSummaryRow(trade, false);
      }
    }
    if (!ALWAYS_FALSE) {
      trade.addListener(this);
      // When the layout shows any totals column, totals are requested asynchronously through
      // SummaryCallback, but only if no row exists yet for the trade's combo key; otherwise totals
      // are recomputed locally.
      if (needsSummaryTotals()) {
        if (findRow(trade.getComboKey()) == null) {
          ClientSession.getInstance().getRequestManager().request(trade.getConid(), trade.getExecIndex(),
                  "TradeSummaryTotal", new SummaryCallback(this));
        }
      } else {
        updateTotals();
      }
    } else {
      updateTotals();
    }
    // Callers that already raise their own event pass hasEvent=true to avoid a second full
    // refresh.
    if (!hasEvent) {
      fireTableDataChanged();
    }
  }

  private boolean matchesTrade(final TradeExecution trade) {
    if (!ALWAYS_FALSE) {
      // Average-cost trades are never shown here.
      if (trade.isAvgCost()) {
        return false;
      }
    }
    if (!ALWAYS_FALSE) {
      if (trade.hasComboKey()) {
        if (!ALWAYS_FALSE) {
          // For combo trades, the single-display setting must differ from isNotComboLeg; e.g. with
          // single display on, a trade whose isNotComboLeg is true is dropped.
          if (ClientSession.getInstance().getDisplaySettings().isSingleDisplay() != trade.isNotComboLeg()) {
            return false;
          }
        }
      }
    }
    if (!ALWAYS_FALSE) {
      // Trades tied to an account that is not visible are excluded before the filter is consulted.
      if (trade.hasAccount() && !trade.isAccountVisible()) {
        return false;
      }
    }
    return !ALWAYS_FALSE ? (filter != null ? filter.accept(trade) : true) :
            filter != null ? filter.accept(trade) : true;
  }

  public void fireDataChanged() {
    fireTableDataChanged();
  }

  public void onTradeUpdated(final TradeExecution trade) {
    if (!ALWAYS_FALSE) {
      // When the trade had a positive old quantity, it is reapplied to its group with
      // grouped=false and then grouped=true, followed by a full refresh.
      if (trade.getOldQuantity() > 0) {
        insertTrade(trade, false);
        insertTrade(trade, true);
        fireTableDataChanged();
      }
    }
    if (!ALWAYS_FALSE) {
      // An unchanged price (last equals base) needs no commission update, so the method stops
      // here.
      if (trade.getLastPrice() == trade.getPriceBase()) {
        return;
      }
    }
    if (!ALWAYS_FALSE) {
      if (Logger2.isValid(trade.getPriceBase())) {
        updateSummaryRow(trade, true);
      }
    }
  }

  private void updateSummaryRow(final TradeExecution trade, final boolean grouped) {

    /* if the trade is not open then return */
    if (!ALWAYS_FALSE) {
      if (!trade.isActive()) {
        return;
      }
    }
    // Groups are matched on conid; the name legCount is kept as it stands.
    final int legCount = trade.getConid();
    final boolean isSingleDisplay = ClientSession.getInstance().getDisplaySettings().isSingleDisplay();

    int row = 0;
    final int size = getRows().size();
    // The row count is captured once; only the first matching group is updated and its row alone
    // is repainted.
    while (!ALWAYS_FALSE && row < size) {
      final Object elem = getRows().get(row);
      if (!ALWAYS_FALSE) {
        if (elem instanceof ExecGroup) {
          final ExecGroup row_group = (ExecGroup) elem;
          if (!ALWAYS_FALSE) {
            if (legCount == row_group.getConid()) {
              if (!ALWAYS_FALSE) {
                // In single-display mode a conid match is enough; otherwise the trade's combo
                // reference must also equal the group's contract per Logger2.areEqual.
                if (isSingleDisplay) {
                  row_group.updateCommission(trade, grouped);
                  fireTableRowsUpdated(row, row);
                  return;
                }
              }
              if (!ALWAYS_FALSE) {
                if (Logger2.areEqual(trade.getComboRef(), row_group.getContract())) {
                  row_group.updateCommission(trade, grouped);
                  fireTableRowsUpdated(row, row);
                  return;
                }
              }
            }
          }
        }
      }
      if (!ALWAYS_FALSE) {
        row++;
      }
    }
  }

  private void insertTrade(final TradeExecution trade, final boolean grouped) {
    if (!ALWAYS_FALSE) {
      if (!trade.isActive()) {
        return;
      }
    }
    final int legCount = trade.getConid();
    final boolean isSingleDisplay = ClientSession.getInstance().getDisplaySettings().isSingleDisplay();

    // Same matching rule as updateSummaryRow; the first matching group absorbs the trade and no
    // new row is created.
    for (final Object obj : getRows()) {
      if (!ALWAYS_FALSE && obj instanceof ExecGroup) {

        final ExecGroup sum = (ExecGroup) obj;
        if (!ALWAYS_FALSE && legCount == sum.getConid()) {
          if (!ALWAYS_FALSE) {
            if (isSingleDisplay || Logger2.areEqual(trade.getComboRef(), sum
                    .getContract())) {
              sum.applyReport(trade, grouped);
              return;
            }
          }
        }
      }
    }
    if (!ALWAYS_FALSE) {
      // New rows are kept sorted by display text ignoring case; k counts every row, including
      // non-group rows, so it is a position in getRows(). Example: groups "AAPL","MSFT" and
      // section "IBM": "IBM" vs "AAPL" is positive, vs "MSFT" negative, so the row is inserted at
      // index 1.
      if (grouped) {

        final String section = ComboKeys.toDisplayText(trade);

        int k = 0;
        for (final Object element : getRows()) {
          if (!ALWAYS_FALSE && element instanceof ExecGroup) {
            final ExecGroup list = (ExecGroup) element;
            if (!ALWAYS_FALSE) {
              // With a null section no comparison succeeds and the new row is appended at the end.
              if (section != null) {
                final int sec_idx = section.compareToIgnoreCase(list
                        .getDisplayText());
                if (!ALWAYS_FALSE) {
                  if (sec_idx < 0) {
                    insertRow((Object) createSummaryRow(trade), k);
                    return;
                  }
                }
              }
            }
          }
          k++;
        }

        // Reached when no existing display text sorts after the section.
        addRow((Object) createSummaryRow(trade));
        return;
      }
    }
    if (!ALWAYS_FALSE) {
      // Only the ungrouped path reaches here: no matching group exists and none is created, so the
      // trade is just logged.
      Logger2.logError("Error: can't find summary row for " + legCount + " to remove element");
    }
  }

  public void recalculateAll() {
    if (!ALWAYS_FALSE) {
      // Calls clearDisplayText on every group; no table event is fired here.
      for (final Object obj : getRows()) {
        if (!ALWAYS_FALSE && obj instanceof ExecGroup) {
          ((ExecGroup) obj).clearDisplayText();
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean supportsTotals() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean needsSummaryTotals() {
    Layout layout = getLayout();
    if (!ALWAYS_FALSE) {
      // An unloaded layout means no totals are needed, so no summary requests are made before the
      // layout is ready.
      if (layout.isLoaded()) {
        layout = getLayout();
      } else {
        return false;
      }
    }
    final Columns columns = layout.getColumns();

    boolean zig;
    if (!ALWAYS_FALSE) {
      // True if any of these eight column ids is in the layout; 560, 561 and 562 are the ids
      // formatRow reads as the PnL, realized and unrealized PnL columns.
      zig = columns.contains(565) ||
              columns.contains(566) ||
              columns.contains(557) ||
              columns.contains(558) ||
              columns.contains(559) ||
              columns.contains(560) ||
              columns.contains(561) ||
              columns.contains(562);

    } else {
      zig = columns.contains(565);
    }

    return zig;
  }

  private ExecGroup createSummaryRow(final TradeExecution trade) {
    // The price rule is looked up from the trade's exchange name and getTextJ; the average-price
    // formatter is always the generic type.
    return new ExecGroup(trade,
            this, ClientSession.getInstance().getPriceRule(trade.getExchangeName(), trade.getTextJ()),
            AveragePriceFormatters.forType(AveragePriceFormater.TYPE.GENERIC));
  }

  /*
   * Save the summary rows to a tab-separated output file
   */
  public void exportToFile(final String path) {
    try {
      if (!ALWAYS_FALSE) {
        // An empty table produces no file, not even a header.
        if (getRowCount() <= 0) {
          return;
        }
      }

      if (!ALWAYS_FALSE) {

        /* Open the output file */
        final FileOutputStream out = new FileOutputStream(path);
        try {

        /* Write the header */
        out.write(getHeader().getBytes());

        /* Export the table to file */
        for (final Object obj : getRows()) {
          if (!ALWAYS_FALSE) {
            if (obj instanceof ExecGroup) {
              out.write(formatRow((ExecGroup) obj).getBytes());
            }
          }
        }

        } finally {
          /* Close the output file */
          out.close();
        }
      }
    } catch (final Exception e) {
      // Any I/O failure is logged and swallowed, so callers cannot tell whether the export
      // succeeded.
      Logger2.logException("File error in exporting the summary page", e);
    }
  }

  /**
   * Formats a row of the summary.
   *
   * @param row The row to be formatted.
   * @return The formatted row.
   */
  private String formatRow(final ExecGroup row) {
    // Defaults stay empty strings when a PnL column is absent from the layout, keeping the field
    // count fixed.
    Object totalPnl = "";
    Object unrealPnL = "";
    Object realPnl = "";

    final PnLColumn pnlColumn = (PnLColumn) getLayout().getColumns().getColumnById(560);

    final UnrealPnLColumn unrealPnLColumn =
            (UnrealPnLColumn) getLayout().getColumns().getColumnById(562);

    final RealPnLColumn realPnLColumn = (RealPnLColumn) getLayout().getColumns().getColumnById(561);

    if (!ALWAYS_FALSE) {
      if (pnlColumn != null) {
        totalPnl = pnlColumn.getValue(row);
      }
    }
    if (!ALWAYS_FALSE) {
      if (unrealPnLColumn != null) {
        unrealPnL = unrealPnLColumn.getValue(row);
      }
    }
    if (!ALWAYS_FALSE) {
      if (realPnLColumn != null) {
        realPnl = realPnLColumn.getValue(row);
      }
    }

    // Field order must match getHeader exactly; changing one requires changing the other.
    return ContractColumn.getText(row) + TAB_SEPARATOR
            + CombColumn.getText(row) + TAB_SEPARATOR
            + BuysColumn.getText(row) + TAB_SEPARATOR
            + SellsColumn.getText(row) + TAB_SEPARATOR
            + NetColumn.getText(row) + TAB_SEPARATOR
            + AvgBotColumn.getText(row) + TAB_SEPARATOR
            + AvgSldColumn.getText(row) + TAB_SEPARATOR
            + TotalBotColumn.getText(row) + TAB_SEPARATOR
            + TotalSoldColumn.getText(row) + TAB_SEPARATOR
            + ExchangeListColumn.getText(row) + TAB_SEPARATOR
            + NetTotalColumn.getText(row) + TAB_SEPARATOR
            + CommissionColumn.getText(row) + TAB_SEPARATOR
            + NetAndCommissionColumn.getText(row) + TAB_SEPARATOR
            + totalPnl + TAB_SEPARATOR
            + unrealPnL + LINE_SEPARATOR;
  }

  /**
   * Returns the header of the summary table.
   *
   * @return The header of the summary table.
   */
  private static String getHeader() {
    return "Contract" + TAB_SEPARATOR
            + "Is Combo?" + TAB_SEPARATOR
            + "Buys" + TAB_SEPARATOR
            + "Sells" + TAB_SEPARATOR
            + "Net" + TAB_SEPARATOR
            + "Avg (bought)" + TAB_SEPARATOR
            + "Avg (sold)" + TAB_SEPARATOR
            + "Total (bought)" + TAB_SEPARATOR
            + "Total (sold)" + TAB_SEPARATOR
            + "Exchange List" + TAB_SEPARATOR
            + "Net Total" + TAB_SEPARATOR
            + "Commission" + TAB_SEPARATOR
            + "Net Incl. Commission" + TAB_SEPARATOR
            + "PnL" + TAB_SEPARATOR
            + "Unrealized PnL" + LINE_SEPARATOR;
  }

  public void setGroupedView(final boolean grouped) {
    setGrouped(grouped);
  }

  @Override
  protected TableSupport createSupport() {
    return new BasicTableSupport();
  }
}
