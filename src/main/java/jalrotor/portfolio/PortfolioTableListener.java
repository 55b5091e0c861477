/*
 * Table model listener that asks the view to rebuild its structure whenever a change event covers
 * all columns; events for a single column are ignored.
 */
package jalrotor.portfolio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class PortfolioTableListener implements TableModelListener {
    final PortfolioView portfolio;

    PortfolioTableListener(PortfolioView flags) {
        this.portfolio = flags;
    }

    public void tableChanged(TableModelEvent tablemodelevent) {
        // -1 means the event covers all columns
        if (tablemodelevent.getColumn() == -1)
            portfolio.onTableStructureChanged();
    }
}
