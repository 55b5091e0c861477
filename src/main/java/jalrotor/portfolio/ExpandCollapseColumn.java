/*
 * Renders the drill-down column, whose cells open or close a holding's lending-entry rows. Detail
 * rows show '+' or '-' through a shared TextRenderer using DrillDownUI, and summary rows show a
 * tree connector. A cell click calls the base toggleRow, which expands or collapses the rows
 * through PortfolioTableModel; activation is overridden to do nothing.
 */
package jalrotor.portfolio;

import feature.slb.LendingEntry;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import talrenex.ui.DrillDownUI;

import jtable.basic.BasicTable;
import jtable.basic.BasicTableModel;
import jtable.basic.ClickableColumn;
import jtable.basic.TextRenderer;

import toolkit.print.PrintableColumn;

class ExpandCollapseColumn extends PortfolioTableColumn implements PrintableColumn, ClickableColumn {
	/**
	 * One renderer is shared by every instance of this column, and the static block installs
	 * DrillDownUI on it once, when the class loads.
	 */
	private static final TextRenderer drillRenderer = new TextRenderer();
    private static final int DRILL_ROW_HEIGHT = 20;
    static {
    	drillRenderer.setUI(new DrillDownUI());
    }
    
    ExpandCollapseColumn() {
        super("Drill_Down", "P_DrillDownColumn_Tip", DRILL_DOWN_COLUMN, DRILL_ROW_HEIGHT);
    }

    @Override
    protected void renderDetail(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
        int ch = 0;
        // In flow mode 0 both flags must hold for a sign to appear; otherwise the label is cleared
        // and the method returns early.
        boolean colapsible = ((PortfolioTableModel) model).isCollapsible();
 	    PortfolioRow row = toRow(value); 
 	    boolean expandable = row.getHolding().canExpand(row.getCallback());
 	    if (PortfolioView.flowMode == 0) {
	    	if (!colapsible || !expandable) {
	    		((JLabel) component).setText("");
	    		return;
	    	}
	    	// '-' marks an active, expanded row and '+' one that can still expand.
	    	ch = row.isActive() ? '-' : '+';
	   } else {
		   // Outside flow mode 0 the char code is 1 or 0 from the model flag, not a printable
		   // sign.
		   ch = colapsible ? 1 : 0;
	   }
        String s = Character.toString((char) ch);
        ((JLabel) component).setText(s);
    }

    // Tree connector: 'L' for the last lending entry, '|' otherwise.
    @Override
    protected void renderSummary(BasicTableModel model, Object value, Component component, boolean isSelected, boolean hasFocus) {
    	 PortfolioRow row = toRow(value);
 	    List detail = row.getHolding().getLendingEntries();
         // Compares the last lending entry's id with this row's description. The list must be
         // non-empty, or get(size() - 1) throws.
         int ch = ((LendingEntry) detail.get(detail.size() - 1)).getId().equals(row.getDescription()) ? 1 : 0;
         if (PortfolioView.flowMode == 0) ch = ch != 0 ? 'L' : '|';
         String s = Character.toString((char) ch);
         ((JLabel) component).setText(s);
    }
    
    @Override
    public TableCellRenderer getCellRenderer(BasicTableModel model) {
    	return drillRenderer;
	}
    
    @Override
    public void onHeaderClick(BasicTable table, MouseEvent e) {
    };
    
    @Override
    public void cellClicked(BasicTableModel model, Object value, MouseEvent event) {
        toggleRow(model, value);
    }

	@Override
	public void cellActivated(BasicTableModel model, Object value, MouseEvent event) {
    }

    /**
     * The same constant is passed to the constructor as the column width.
     */
    public int getRowHeight() {
        return DRILL_ROW_HEIGHT;
    }
}
