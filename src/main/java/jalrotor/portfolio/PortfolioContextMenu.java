/*
 * Builds the portfolio table's popup menu: two sort entries, then an actions submenu whose
 * contents depend on PortfolioView.debugState, the constructor flag, the account type, the
 * stock-loan setting and the flag-editing permission. Each entry is wired to a listener that
 * receives this menu. updateState takes a row, enables the submenu and relabels, shows or hides
 * the activate and deactivate entries. Building the menu while Logger2.debug is on increments the
 * shared debugState, which makes later menus and updates take their nonzero branches.
 */
package jalrotor.portfolio;

import jalrotor.AccountType;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jfix.DescriptionFormatter;
import jfix.MenuLabels;

import jhotkey.HotkeyAction;
import jhotkey.HotkeyMgr;
import jhotkey.LoanSharesAction;
import jhotkey.RecallSharesAction;
import jhotkey.RerateAction;
import jhotkey.ReturnSharesAction;
import jhotkey.selection.SelectionSource;

import ji18n.Language;

import jtscomponents.TagMenu;

import jutils.Logger2;

import trader.common.action.SelectionPopupMenu;
import trader.common.tag.ColumnTags;
import trader.common.ui.UiConfig;

class PortfolioContextMenu extends SelectionPopupMenu
{
    private JMenuItem sortBySecTypeItem = new JMenuItem(Language.getText("Sort_By_Sec_Type_Txt"));
    private JMenuItem sortByPageOrderItem = new JMenuItem(Language.getText("Sort_By_Page_Order_Txt"));
    private final TagMenu actionsMenu = new TagMenu(ColumnTags.ACTIONS);
    private final JMenuItem firstHotkeyItem = new JMenuItem(ColumnTags.ACTIVATE.getText());
    private final JMenuItem secondHotkeyItem = new JMenuItem(ColumnTags.DEACTIVATE.getText());
    protected final JMenuItem sharesItem = new JMenuItem(ColumnTags.SHARES.getText());
    private final JMenuItem flagItem = new JMenuItem(ColumnTags.FLAG.getText());
    private final JMenuItem removeItem = new JMenuItem(ColumnTags.REMOVE_FLAG.getText());

    final PortfolioView portfolio;

    public JMenu getActionsMenu()
    {
        return actionsMenu;
    }

    PortfolioContextMenu(PortfolioView portfolioview, SelectionSource selection, boolean expectedAdvisor)
        {
        super(selection);
        portfolio = portfolioview;
        int state = PortfolioView.debugState;
        // showHotkeys starts as the constructor flag and is reassigned between blocks, so each
        // block tests a different condition.
        boolean showHotkeys = expectedAdvisor;
        add(sortBySecTypeItem);
        add(sortByPageOrderItem);
        addSeparator();
        add(actionsMenu);
        // Activate, deactivate and shares entries are added only when the flag is set; the shares
        // entry only for PRIMARY accounts.
        if ( state == 0 ) {
            if ( showHotkeys ) {
                actionsMenu.add(firstHotkeyItem);
                actionsMenu.add(secondHotkeyItem);
                if ( PortfolioView.getAccountType(portfolio) == AccountType.PRIMARY)
                    actionsMenu.add(sharesItem);
            }
            showHotkeys = UiConfig.get().isStockLoanEnabled();
        }
        // Stock-loan actions are created through the view's hotkey manager, one menu item per
        // action.
        if ( state == 0 ) {
            if ( showHotkeys ) {
                actionsMenu.addSeparator();
                HotkeyMgr mgr = HotkeyAction.forComponent(portfolioview).getManager();
                actionsMenu.add(LoanSharesAction.ACTION.createMenuItem(mgr));
                actionsMenu.add(ReturnSharesAction.ACTION.createMenuItem(mgr));
                actionsMenu.add(RecallSharesAction.ACTION.createMenuItem(mgr));
                actionsMenu.add(RerateAction.ACTION.createMenuItem(mgr));
            }
            showHotkeys = UiConfig.get().getPermissions().canEditFlags();
        }
        // With debugState 0 this tests the flag-editing permission; with a nonzero state
        // showHotkeys still holds the constructor flag.
        if ( showHotkeys && PortfolioView.getAccountType(portfolio) == AccountType.PRIMARY) {
            // The separator is added only when the flag was set, separating the flag entries from
            // the entries added above.
            if(expectedAdvisor) actionsMenu.addSeparator();
            actionsMenu.add(flagItem);
            actionsMenu.add(removeItem);
        }
        // Listeners are attached whether or not the entry was added above.
        firstHotkeyItem.addActionListener(new ActivateItemsListener(this, portfolio));
        secondHotkeyItem.addActionListener(new DeactivateItemsListener(this, portfolio));
        sharesItem.addActionListener(new SharesItemListener(this));
        flagItem.addActionListener(new FlagItemListener(this));
        removeItem.addActionListener(new RemoveItemListener(this));
        sortBySecTypeItem.addActionListener(new SortBySecTypeListener(this));
        sortByPageOrderItem.addActionListener(new SortByPageOrderListener(this));
        // Example: with debug logging on and debugState 0, the first menu built sets it to 1, so
        // every later construction and updateState takes the nonzero branches; each further
        // construction raises it again.
        if(Logger2.debug) {
            state++;
            PortfolioView.debugState = state;
        }
    }

    public void updateState(PortfolioRow portfoliorow)
        {
        int state = PortfolioView.debugState;
        // With debugState 0 the actions submenu is enabled for rows that are not sellable; with a
        // nonzero state for sellable ones.
        boolean enabled = portfoliorow.isSellable();
        if(state == 0) enabled = !enabled;
        actionsMenu.setEnabled(enabled);
        // Both entries get the same status label, with mnemonics 1 and 2.
        firstHotkeyItem.setText(MenuLabels.withMnemonic('1', portfoliorow.getStatus().getLabel()));
        secondHotkeyItem.setText(MenuLabels.withMnemonic('2', portfoliorow.getStatus().getLabel()));
        // With state 0, ok needs an SLB status and a non-null detail, and visibility is then
        // inverted, so the entries show unless both hold; with a nonzero state they show exactly
        // when the row has a detail.
        boolean ok = (state != 0 || portfoliorow.getStatus() == DescriptionFormatter.SLB) && portfoliorow.getDetail() != null;
        boolean visible = ok;
        if(state == 0) visible = !visible;
        firstHotkeyItem.setVisible(visible);
        secondHotkeyItem.setVisible(visible);
        }
}
