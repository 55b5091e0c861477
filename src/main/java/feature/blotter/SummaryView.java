package feature.blotter;

import talrenex.ExecutionSummaryTable;
import talrenex.TradeSummaryTable;

/**
 * The blotter's trade summary: a row a contract of the executions that pass the blotter's filter.
 * Refreshing makes the summary again from the trade registry under the filter as it is now.
 */
class SummaryView {
    private final BlotterContext context;
    private final ExecutionSummaryTable table;

    SummaryView(BlotterContext context) {
        this.context = context;
        table = new ExecutionSummaryTable(null, create());
    }

    private TradeSummaryTable create() {
        return new TradeSummaryTable(trade -> context.getPanel() == null || context.getPanel().matchesMessage(trade));
    }

    ExecutionSummaryTable getTable() {
        return table;
    }

    void refresh() {
        TradeSummaryTable old = table.getSummaryModel();
        table.setModel(create());
        old.dispose();
    }
}
