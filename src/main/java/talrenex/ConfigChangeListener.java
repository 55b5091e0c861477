package talrenex;

import trader.configuration.ConfigListener;

/** A configuration change redraws the trades table's rows, on the event thread. */
class ConfigChangeListener implements ConfigListener {
    final ExecTable2 table;

    ConfigChangeListener(ExecTable2 table) {
        this.table = table;
    }

    public void configChanged() {
        javax.swing.SwingUtilities.invokeLater(new TableRefreshTask(ExecTable2.modelOf(table)));
    }
}
