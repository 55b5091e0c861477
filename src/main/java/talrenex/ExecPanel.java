package talrenex;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientSession;
import jclient.FontListener;

import jtscomponents.Fonts;

/**
 * The trades panel: the executions' table (ExecTable2 over ExecTableModel). The table is made once
 * the trades window is there, since it looks the panel up through the session's trades window; a
 * click on a row's trailing key shows only the rows of that key; Ctrl+C (the execution hot keys)
 * copies the selected rows.
 */
@SuppressWarnings("serial")
public class ExecPanel extends JPanel {
    private final ExecTableModel model;
    private ExecTable2 table;
    private final ExecutionFrame$TradeCopyAction copyAction = new ExecutionFrame$TradeCopyAction(this);

    public ExecPanel(ExecTableModel model) {
        super(new BorderLayout());
        this.model = model;
    }

    void createTable() {
        if (table == null) {
            table = new ExecTable2(model);
            table.setClickHandler(model::filterByKey);
            add(new JScrollPane(table), BorderLayout.CENTER);
            new ExecutionFrame$ExecutionFrameHotkeyMgr(this).install(table);
        }
    }

    static jhotkey.HotkeyAction getCopyAction(ExecPanel panel) {
        return panel.copyAction;
    }

    /** Rows are selected to copy. */
    static boolean canCopy(ExecPanel panel) {
        return panel.table != null && panel.table.getSelectedRowCount() > 0;
    }

    /** The selected rows go to the clipboard, a line a row, its cells tab-separated. */
    public void onCopy() {
        table.copySelectionToClipboard();
    }

    public ExecTable2 getTable() {
        return table;
    }

    /** The panel's listeners hear of each change of the application's font. */
    public void addFontListener(FontListener listener) {
        ClientSession.getInstance().getFontManager().registerListener(listener);
    }

    public void removeFontListener(FontListener listener) {
        ClientSession.getInstance().getFontManager().unregisterListener(listener);
    }

    /** The panel has no font of its own: its table takes the application's. */
    public Font getTableFont() {
        return Fonts.UNSET;
    }
}
