package talrenex;

/** A trades row's text for each column id: a position row's from all its executions. */
class CellValueFormatter extends RowValueProvider {
    private PositionNode node;

    String format(int colId, PositionNode node) {
        this.node = node;
        setOrder(node.getNode());
        return getColumnValue(colId);
    }

    protected String getType() {
        return node.getAccount();
    }

    /** The drill-down column: "+" on a row that expands, "-" on an expanded one. */
    @Override
    protected String getEmpty() {
        return node.getSignMarker();
    }

    @Override
    protected String getQuantity() {
        return String.valueOf(node.getRoundedWeight());
    }

    /** The commission: a position row's is its executions' together (PositionNode.getSumValue). */
    @Override
    protected String getPriceBaseText() {
        return node.isGroup() ? jutils.Logger2.format(node.getSumValue()) : super.getPriceBaseText();
    }

    /** The Realized_PNL column: what the row's executions realized, blank where none was closed. */
    protected String getDescription() {
        double pnl = node.getRealizedPnl();
        return pnl == Double.MAX_VALUE ? "" : jutils.Logger2.format(pnl);
    }

    protected String getName() {
        return node.getMaxLabel();
    }

    protected String getCode() {
        return node.getDisplayValue();
    }
}
