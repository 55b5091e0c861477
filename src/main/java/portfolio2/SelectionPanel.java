package portfolio2;

import javax.swing.JPanel;

/** A table of rows and the details of the selected one (SelectionChangeListener, SelectFirstRowTask). */
class SelectionPanel extends JPanel {
    private final TablePanel table = new TablePanel();
    private final PositionPanel details = new PositionPanel();

    /** The table keeps its own selection. */
    static TablePanel getSelectionKeeper(SelectionPanel panel) {
        return panel.table;
    }

    static TablePanel getTable(SelectionPanel panel) {
        return panel.table;
    }

    static PositionPanel getDetails(SelectionPanel panel) {
        return panel.details;
    }
}
