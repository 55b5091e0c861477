/*
 * Renders the position quantity, right-aligned. In flow mode 0, detail rows choose a format by
 * status and contract: the exact position for EXACT status, the plain position when there is no
 * contract or the market data kind is not custom, and otherwise the FormattedMarketData's own
 * format. Summary rows show the detail record's quantity.
 */
package jalrotor.portfolio;

import feature.market.FormattedMarketData;

import jalrotor.ValueFormat;

import java.awt.Component;

import javax.swing.SwingConstants;

import jfix.DescriptionFormatter;

import jtable.basic.BasicTableModel;

class PositionColumn extends PortfolioTableColumn {
    PositionColumn() {
        super("Position", "P_Position_Tip", POSITION_COLUMN, 7);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
        PortfolioRow row = toRow(value);
        // Checked first, so an EXACT row never reaches the contract lookups below.
        if (PortfolioView.flowMode == 0 && row.getStatus() == DescriptionFormatter.EXACT){
        	String str = ValueFormat.format(row.getHolding().getExactPosition()); 
        	renderText(SwingConstants.RIGHT, str, component);
            return;
        }
        // This null check guards the getMarketData calls that follow it.
        if (PortfolioView.flowMode == 0 && row.getHolding().getContract() == null) {
        	String str = ValueFormat.format(row.getHolding().getPosition());
            renderText(SwingConstants.RIGHT, str, component);
            return;
        }
        if (PortfolioView.flowMode == 0 && !row.getHolding().getContract().getMarketData().getKind().isCustom()){
        	String str = ValueFormat.format(row.getHolding().getPosition());
            renderText(SwingConstants.RIGHT, str, component);
            return;
        }
        // In flow mode 0 only custom market data reaches this cast; other modes skip it.
        if (PortfolioView.flowMode == 0) {
            // The custom formatter receives the exact position rather than getPosition.
            String str = ((FormattedMarketData) row.getHolding().getContract().getMarketData()).formatPosition(row.getHolding().getExactPosition());
            renderText(SwingConstants.RIGHT, str, component);
            return;
        }
        // Other modes show the plain position.
        String str = ValueFormat.format(row.getHolding().getPosition());
        renderText(SwingConstants.RIGHT, str, component);
    }

    @Override
    protected void renderSummary(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
    	// Summary rows format the detail record's quantity in every flow mode.
    	String str = ValueFormat.format(toRow(value).getDetail().getQuantity());
        renderText(SwingConstants.RIGHT, str, component);
    }
}
