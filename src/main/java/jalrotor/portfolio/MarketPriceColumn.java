/*
 * Renders the holding's market price through the base renderPrice and offers a conversion tooltip
 * for detail rows. Summary rows stay unpainted, since renderSummary is not overridden.
 */
package jalrotor.portfolio;

import jalrotor.TooltipColumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jtable.basic.BasicTableModel;

class MarketPriceColumn extends PortfolioTableColumn implements TooltipColumn {
    MarketPriceColumn() {
        super("Market_Price", "P_Market_Price_Tip", MARKET_PRICE_COLUMN, 30);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
    	renderPrice(value, toRow(value).getHolding().getMarketPrice(), component);
    }
    
    @Override
    public String getDetailTooltip(BasicTableModel model, Object value, MouseEvent event) {
        PortfolioRow row = toRow(value);
        // buildTooltip returns null unless the price can be shown converted to the base currency.
        return super.buildTooltip(row.getHolding().getMarketPrice(), row.getSymbol()); 
    }
    
	public boolean isTooltipEnabled() {
		return true;
	}
}
