/*
 * Renders the realized P&L column from the row's getPrice value through renderAmount, converted to
 * the base currency where possible, with a matching conversion tooltip. Summary rows stay blank.
 */
package jalrotor.portfolio;

import jalrotor.TooltipColumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jtable.basic.BasicTableModel;

class RealizedPNLColumn extends PortfolioTableColumn implements TooltipColumn {
    RealizedPNLColumn() {
        super("RealizedPnL", "P_Realized_PNL_Tip", REALIZED_PNL_COLUMN, 38);  //$NON-NLS-1$//$NON-NLS-2$
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
       	
    	PortfolioRow row = toRow(value);
        renderAmount(SwingConstants.RIGHT, row.getPrice(), row.getSymbol(), component);
    }

	@Override
	public String getDetailTooltip(BasicTableModel model, Object value, MouseEvent event) {
		PortfolioRow row = toRow(value);
        return super.buildTooltip(row.getPrice(), row.getSymbol());
	}

	/**
	 * Required by TooltipColumn; returning true lets buildTooltip reach its conversion check.
	 */
	public boolean isTooltipEnabled() {
		return true;
	}
}
