package elrelin;

import javax.swing.JPanel;

/** The panel of a FilterPanel that holds its rows' lists. */
class ListPanel extends JPanel {
    final FilterPanel owner;

    ListPanel(FilterPanel owner) {
        this.owner = owner;
    }
}
