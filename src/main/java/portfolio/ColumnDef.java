package portfolio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A change of the order settings reloads the Portfolio page's layout and subscription. */
class ColumnDef implements ChangeListener {
    private final PortfolioPanel panel;

    ColumnDef(PortfolioPanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent e) {
        PortfolioPanel.handleConfigChanged(panel);
    }
}
