/*
 * Renders each detail row's market value through renderAmount, converted to the base currency
 * where possible, together with a matching conversion tooltip. Summary rows are left blank.
 */
package jalrotor.portfolio;

import jalrotor.TooltipColumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jfix.DescriptionFormatter;

import jtable.basic.BasicTableModel;

class MarketValueColumn extends PortfolioTableColumn implements TooltipColumn {
    MarketValueColumn() {
        super("Market_Value", "P_Market_Value_Tip", MARKET_VALUE_COLUMN, 20);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
        PortfolioRow row = toRow(value);
    	// Rows whose status is DescriptionFormatter.HIDDEN get no value painted at all.
    	if (row.getStatus() != DescriptionFormatter.HIDDEN) {
            // The cell shows the market value, as the tooltip below is decided by it.
            renderAmount(SwingConstants.RIGHT, row.getMarketValue(), row.getSymbol(), component);
        }
    }

    @Override
    protected void renderSummary(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
    	// summary rows show no market value
    }
    
    @Override
    public String getDetailTooltip(BasicTableModel model, Object value, MouseEvent event) {
        PortfolioRow row = toRow(value);
        return super.buildTooltip(row.getHolding().getMarketValue(), row.getSymbol());
    }
    
	/**
	 * Returning true lets buildTooltip get past its enabled check in flow mode 0 and on to the
	 * conversion test.
	 */
	public boolean isTooltipEnabled() {
		return true;
	}
}
