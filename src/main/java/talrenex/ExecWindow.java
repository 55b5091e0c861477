package talrenex;

import jclient.ClientSession;
import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The trades window: the trades panel over the session's executions. */
@SuppressWarnings("serial")
public class ExecWindow extends PageFrame {
    private final ExecPanel panel;

    public ExecWindow() {
        super(Tags.TRADE.getText());
        panel = new ExecPanel(new ExecTableModel(ClientSession.getInstance().getExecManager()));
        setContentPane(panel);
    }

    /** The table is made when the window is first shown, the session's trades window being this one. */
    @Override
    public void addNotify() {
        super.addNotify();
        panel.createTable();
    }

    public ExecPanel getPanel() {
        return panel;
    }
}
