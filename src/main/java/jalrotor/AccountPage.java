package jalrotor;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import jalrotor.portfolio.PortfolioFactory;
import jalrotor.portfolio.PortfolioType;
import jalrotor.portfolio.PortfolioView;

import jclient.ClientSession;
import jclient.page.PageFrame;

import jtscomponents.AccountParamPanel;

import trader.common.tag.Tags;

/** The account page: a tab of parameters for each account of the session, and under them the account's portfolio table. */
public class AccountPage extends PageFrame {
    private final JTabbedPane tabs = new JTabbedPane();
    private final PortfolioView portfolio = PortfolioFactory.createPortfolioView(null,
            AccountType.PRIMARY.getPortfolioSource(), AccountType.PRIMARY, PortfolioType.PRIMARY);

    public AccountPage() {
        super(Tags.ACCOUNT.getText());
        setContentPane(new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, portfolio));
        for (String account : ClientSession.getInstance().getAccounts()) {
            tabs.addTab(account, new AccountParamPanel(account));
        }
    }

    /**
     * The parameter panel of the named account, or null; mode 1 takes the name whatever its case,
     * 0 only as written.
     */
    public AccountParamPanel findParam(String accountName, int mode) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            AccountParamPanel panel = (AccountParamPanel) tabs.getComponentAt(i);
            String name = panel.getAccountName();
            if (mode == 1 ? name.equalsIgnoreCase(accountName) : name.equals(accountName)) {
                return panel;
            }
        }
        return null;
    }

    public PortfolioView getPortfolioView() {
        return portfolio;
    }

    /** Shows the panel's tab. */
    public void showParam(AccountParamPanel panel) {
        tabs.setSelectedComponent(panel);
    }
}
