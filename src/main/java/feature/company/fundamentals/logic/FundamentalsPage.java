package feature.company.fundamentals.logic;

import jclient.ClientSession;
import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The fundamentals page's window: its controller's view of the session's contracts. */
public class FundamentalsPage extends PageFrame {
    private final FundamentalsController controller;

    public FundamentalsPage() {
        super(Tags.FUNDAMENTALS.getText());
        controller = new FundamentalsController(ClientSession.getInstance(), this);
        setContentPane(controller.getPanel());
        pack();
    }

    public FundamentalsController getController() {
        return controller;
    }

    /** Shows the levels and their selections again. */
    public void refresh() {
        controller.getPanel().refreshAll();
    }
}
