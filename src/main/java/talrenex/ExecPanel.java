package talrenex;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The trades panel: the table of the executions' rows. */
@SuppressWarnings("serial")
public class ExecPanel extends JPanel {
    private final JTable table;

    public ExecPanel(ExecTableModel model) {
        super(new BorderLayout());
        table = new JTable(model);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }
}
