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

    public ExecPanel getPanel() {
        return panel;
    }
}
