/*
 * Renders the contract description column, left-aligned in the session font manager's font. Detail
 * rows show the row name, with the symbol appended for settled rows in flow mode 0; summary rows
 * show the detail record's text.
 */
package jalrotor.portfolio;

import java.awt.Component;

import javax.swing.SwingConstants;

import jclient.ClientSession;

import jtable.basic.BasicTableModel;

class DescriptionColumn extends PortfolioTableColumn {
    DescriptionColumn() {
        super("Contract_Description", "P_Contract_Description_Tip", 
        		DESCRIPTION_COLUMN, 70);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
    	renderText(SwingConstants.LEFT, getDescription(value), component);
    	// The font is set after renderText, so the session font is the last one applied to the
    	// component.
    	component.setFont(ClientSession.getInstance().getFontManager().getFont());
    }

    @Override
    protected void renderSummary(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
        PortfolioRow row = toRow(value);
        renderText(SwingConstants.LEFT, row.getDetail().getText(), component);
        component.setFont(ClientSession.getInstance().getFontManager().getFont());
    }

    private String getDescription(Object value) {
    	  PortfolioRow row = toRow(value);
    	  if (PortfolioView.flowMode == 0) {
    		  // Example: name "ABC" with symbol "USD" on a settled row gives "ABC.USD"; unsettled
    		  // rows show just "ABC".
    		  if (row.isSettled()) return row.getName() + '.' + row.getSymbol();
    	  }
    	  return row.getName();
    }
}
