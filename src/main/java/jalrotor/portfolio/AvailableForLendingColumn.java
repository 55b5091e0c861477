/*
 * Renders the lending-availability column of the portfolio table. Each detail cell shows a
 * holding's lendable quantity, right-aligned, through the shared renderText helper; summary rows
 * are left unpainted.
 */
package jalrotor.portfolio;

import portfolio2.ControlFlags;

import jalrotor.ValueFormat;

import java.awt.Component;

import javax.swing.SwingConstants;

import jtable.basic.BasicTableModel;

public class AvailableForLendingColumn extends PortfolioTableColumn {
	
	// Create column 
	AvailableForLendingColumn() {
		super("Stock_Position", "Stock_Position_Tip", //$NON-NLS-1$ //$NON-NLS-2$
				AVAILABLE_FOR_LENDING_COLUMN, 6);
	}
	
	// Shows the lendable quantity of the holding, or nothing when none is available.
	@Override
	protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
		PortfolioRow row = toRow(value); 
		// ControlFlags.isAvailable decides whether a lendable quantity exists; in flow mode 0 an
		// unavailable one leaves the cell empty.
		boolean available = ControlFlags.isAvailable(row.getHolding().getLendableQuantity());
		String s;
		if (PortfolioView.flowMode == 0) {
			s = available ? ValueFormat.format(row.getHolding().getLendableQuantity()) : ""; //$NON-NLS-1$
		} else {
			// Outside flow mode 0 the cell shows the availability flag itself, formatted as 1 or
			// 0, not the quantity.
			s = ValueFormat.format(available ? 1 : 0);
		}
		renderText(SwingConstants.RIGHT, s, component);
	}

}
