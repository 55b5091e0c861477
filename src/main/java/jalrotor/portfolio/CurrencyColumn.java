/*
 * Shows the currency of a holding's amounts as centred text, in a cash-group column 20 wide.
 */
package jalrotor.portfolio;

import java.awt.Component;

import javax.swing.SwingConstants;

import jtable.basic.BasicTableModel;

/** The currency of the holding's amounts. */
class CurrencyColumn extends PortfolioTableColumn {
    CurrencyColumn() {
        super("Currency", "P_Currency_Tip", CASH_COLUMN_10, 20);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
        renderText(SwingConstants.CENTER, toRow(value).getCurrency(), component);
    }
}
