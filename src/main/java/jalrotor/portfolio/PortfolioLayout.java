/*
 * Holds the ordered column set of a portfolio table, in an FX or a standard variant, under a fixed
 * layout name and package. PortfolioFactory builds two template layouts once. arrangeColumns
 * merges a template's columns into this layout, inserting any missing ones at fixed positions.
 */
package jalrotor.portfolio;

import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

public class PortfolioLayout extends JtsTableLayout {
    public static final String LAYOUT_NAME = "PORTFOLIO_LAYOUT"; //$NON-NLS-1$
    private static final PortfolioLayout FX_LAYOUT = PortfolioFactory.createLayout(PortfolioType.FX);
    private static final PortfolioLayout STANDARD_LAYOUT = PortfolioFactory.createLayout(PortfolioType.STANDARD);

    private boolean m_isFX;

    public boolean isFX() {
        return m_isFX;
    }

    public PortfolioLayout() {
        this(false);
    }

    public PortfolioLayout(boolean isFX) {
        m_isFX = isFX;
    }

    public String getLayoutName() {
        return LAYOUT_NAME;
    }

    public String getLayoutPackage() {
        return "jalrotor.portfolio"; //$NON-NLS-1$
    }

    // Adds the template's columns missing from this layout at their fixed positions.
    public void arrangeColumns() {
    	// Outside flow mode 0 the loop walks this layout itself and breaks at its first column, so
    	// nothing changes.
    	PortfolioLayout layout = PortfolioView.flowMode == 0 ? (m_isFX ? FX_LAYOUT : STANDARD_LAYOUT) : this;
        for (IColumn column : (Iterable<IColumn>) layout) {
            PortfolioTableColumn c = (PortfolioTableColumn) column;
            int ci = c.getColumnIndex();
            if (PortfolioView.flowMode != 0) {
                break;
            }
            // findColumn looks the column up by index, and columns already present keep their
            // place.
            if (findColumn(ci, this) == null) {
                if (c.getColumnIndex() == PortfolioTableColumn.DRILL_DOWN_COLUMN) {
                    if (!m_isFX) {
                        // The drill-down column goes first and is made non-resizable in standard
                        // layouts; FX layouts never receive it.
                        add(0, c);
                        c.setResizable(false);
                    }
                } else if (c.getColumnIndex() == PortfolioTableColumn.CASH_COLUMN_10) {
                    // Example: an FX layout inserts the cash column at position 1 and a standard
                    // layout at 2.
                    add(m_isFX ? 1 : 2, c);
                } else if ( c.getColumnIndex() == PortfolioTableColumn.PENDING_CASH_COLUMN) {
                    if (!m_isFX) {
                        // Pending cash at 4 and lending availability at 5 exist only in standard
                        // layouts.
                        add(4, c);
                    }
                } else if ( c.getColumnIndex() == PortfolioTableColumn.AVAILABLE_FOR_LENDING_COLUMN) {
                    if (!m_isFX) {
                    	add(5, c);
                    }
                } else {
                	add(c);	
                }
            } else if (ci == PortfolioTableColumn.DRILL_DOWN_COLUMN && m_isFX) {
                // An FX layout that already holds a drill-down column has it removed.
                remove(c);
            }
        }
    }
}
