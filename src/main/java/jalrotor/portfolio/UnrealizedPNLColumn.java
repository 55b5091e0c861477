/*
 * Renders the unrealized P&L column from the row's getCost value through renderAmount, converting
 * to the base currency when the converter allows. The conversion tooltip is built from the same
 * value, and summary rows are not painted.
 */
package jalrotor.portfolio;

import jalrotor.TooltipColumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jtable.basic.BasicTableModel;

class UnrealizedPNLColumn  extends PortfolioTableColumn implements TooltipColumn {
    UnrealizedPNLColumn() {
        super("UnrealizedPnL", "P_Unrealized_PNL_Tip", UNREALIZED_PNL_COLUMN, 38);  //$NON-NLS-1$//$NON-NLS-2$
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
    	PortfolioRow row = toRow(value);
       	renderAmount(SwingConstants.RIGHT, row.getCost(), row.getSymbol(), component);
    }

	@Override
	public String getDetailTooltip(BasicTableModel model, Object value, MouseEvent event) {
		PortfolioRow row = toRow(value);
        // buildTooltip yields null when the value is unset or cannot be converted.
        return super.buildTooltip(row.getCost(), row.getSymbol());
	}
	
	public boolean isTooltipEnabled() {
		return true;
	}
}
