/*
 * Renders the unsettled-position column from the row's getProfitLoss figure. renderAmount converts
 * it to the base currency where it can, and detail rows get a conversion tooltip from the same
 * value.
 */
package jalrotor.portfolio;

import jalrotor.TooltipColumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jtable.basic.BasicTableModel;

class PendingCashColumn extends PortfolioTableColumn  implements TooltipColumn {
    PendingCashColumn() {
        super("Unsettled_Position", "P_Unsettled_Position_Tip", PENDING_CASH_COLUMN, 10);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
    	PortfolioRow row = toRow(value);
        renderAmount(SwingConstants.RIGHT, row.getProfitLoss(), row.getSymbol(), component);
    }
    
    @Override
    public String getDetailTooltip(BasicTableModel model, Object value, MouseEvent event) {
    	PortfolioRow row = toRow(value);
    	return super.buildTooltip(row.getProfitLoss(), row.getSymbol());
    }
    
	/**
	 * Returning true lets buildTooltip go on to its conversion check in flow mode 0.
	 */
	public boolean isTooltipEnabled() {
		return true;
	}
}
