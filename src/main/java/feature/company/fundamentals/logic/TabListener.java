package feature.company.fundamentals.logic;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/** Refreshes the fundamentals window each time it is brought to the front. */
class TabListener extends WindowAdapter {
    final FundamentalsController owner;

    TabListener(FundamentalsController owner) {
        this.owner = owner;
    }

    public void windowActivated(WindowEvent e) {
        SwingUtilities.invokeLater(new TabRefreshTask(this));
    }
}
