package trader.option.gui;

import javax.swing.JPanel;

import jhotkey.selection.SelectionSource;

/** The option trader's panel: its chain's rows are a selection source. */
public class OptionPanel extends JPanel {
    private final SelectionSource selectionSource;

    public OptionPanel(SelectionSource selectionSource) {
        this.selectionSource = selectionSource;
    }

    public SelectionSource getSelectionSource() {
        return selectionSource;
    }
}
