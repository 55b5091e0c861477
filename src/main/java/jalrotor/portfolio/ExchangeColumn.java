/*
 * Shows the exchange of a holding's contract as left-aligned text, in a column 30 wide.
 */
package jalrotor.portfolio;

import java.awt.Component;

import javax.swing.SwingConstants;

import jtable.basic.BasicTableModel;

/** The exchange of the holding's contract, once its details came. */
class ExchangeColumn extends PortfolioTableColumn {
    ExchangeColumn() {
        super("Exchange", "P_Exchange_Tip", OTHER_COLUMN_3, 30);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
        PortfolioRow row = toRow(value);
        // A row whose contract callback is still null shows an empty cell instead of failing.
        renderText(SwingConstants.LEFT, row.getCallback() == null ? "" : row.getCallback().getExchange(), component);
    }
}
