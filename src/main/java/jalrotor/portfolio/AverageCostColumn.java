/*
 * Renders the average-cost column. Detail rows take the holding's average cost and summary rows
 * the detail record's average cost; both pass through LimitPriceHolder.adjustPrice with the row
 * status before renderPrice formats them. Tooltips follow the same split, because the base
 * getToolTip picks the summary or detail tooltip by hasDetail.
 */
package jalrotor.portfolio;

import jalrotor.TooltipColumn;

import jattrib.attribs.holder.LimitPriceHolder;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jtable.basic.BasicTable;
import jtable.basic.BasicTableModel;

class AverageCostColumn extends PortfolioTableColumn implements TooltipColumn {
    AverageCostColumn() {
        super("Average_Price", "P_Average_Price_Tip", AVERAGE_COST_COLUMN, 30);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
        renderPrice(value, LimitPriceHolder.adjustPrice(toRow(value).getHolding().getAverageCost(),
                        toRow(value).getStatus()), component);
    }

    @Override
    protected void renderSummary(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
    	PortfolioRow row = toRow(value);
    	renderPrice(value, LimitPriceHolder.adjustPrice(row.getDetail().getAverageCost(), row.getStatus()), component);
    }
    
    /**
     * Empty override: clicking this header does not sort, unlike the base onHeaderClick.
     */
    @Override
	public void onHeaderClick(BasicTable table, MouseEvent e) {
	}

    @Override
    public String getDetailTooltip(BasicTableModel model, Object value, MouseEvent event) {
        PortfolioRow row = toRow(value);
        // buildTooltip tests the unadjusted average cost for convertibility and returns null when
        // no conversion applies.
        return super.buildTooltip(row.getHolding().getAverageCost(), row.getSymbol());
    }

    @Override
    protected String getSummaryTooltip(BasicTableModel model, Object value, MouseEvent event) {
    	PortfolioRow row = toRow(value);
        return super.buildTooltip(row.getDetail().getAverageCost(), row.getSymbol());
    }

	public boolean isTooltipEnabled() {
		return true;
	}
}
