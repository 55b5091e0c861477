/*
 * Extends the base portfolio context menu with transfer, ticker, position, liquidation and page
 * entries. The constructor wires each entry to its listener and adds them conditionally: the
 * position entry only when PortfolioView.debugState is 0 and position display is enabled, and the
 * layout, liquidation and page entries only for a PRIMARY account. updateState runs the base
 * update first and then enables or shows each extra entry from the given row's flags, using a
 * different rule whenever debugState is nonzero.
 */
package jalrotor.portfolio;

import jalrotor.AccountType;

import javax.swing.JMenuItem;

import jhotkey.selection.SelectionSource;

import ji18n.Language;

import trader.common.ui.UiConfig;

class FullPortfolioMenu extends PortfolioContextMenu
{
    private final JMenuItem transferItem = new JMenuItem(Language.getText("Transfer") + "...");
    private final JMenuItem createTickerItem = new JMenuItem(Language.getText("Create_Ticker"));
    private final JMenuItem portfolioPageItem = new JMenuItem(Language.getText("Portfolio_Page_Txt"));
    private final JMenuItem setLiquidationItem = new JMenuItem(Language.getText("Set_last_liquidation"));
    private final JMenuItem removeLiquidationItem = new JMenuItem(Language.getText("Remove_last_liquidation"));
    private final JMenuItem showPosItem = new JMenuItem(Language.getText("Show_Pos") + "...");

    final PortfolioView portfolio3;

    @Override
    public void updateState(PortfolioRow row)
        {
        int state = PortfolioView.debugState;
        super.updateState(row);
        // Example: with state 0, an expired, non-sellable row under a user allowed to use shares
        // enables the entry; the per-holding check below can still disable it.
        sharesItem.setEnabled(state != 0 ? row.isExpired() : row.isExpired() && !row.isSellable() && UiConfig.get().getPermissions().canUseShares());
		if(!UiConfig.get().getPermissions().canUseSharesFor(row.getHolding())) sharesItem.setEnabled(false);
        // With state 0 the shares entry shows only for rows without a detail; with a nonzero state
        // only for rows that have one.
        sharesItem.setVisible(state != 0 ? row.hasDetail() : !row.hasDetail());
        transferItem.setEnabled(state != 0 ? PortfolioView.canTransfer(portfolio3, row) : PortfolioView.canTransfer(portfolio3, row) && !row.isSellable());
        // With state 0, set is offered for expired rows that are not tradable and remove for
        // expired rows that are tradable, so at most one of the two is enabled.
        setLiquidationItem.setEnabled(state != 0 ? row.isExpired() : row.isExpired() && !row.isTradable());
        removeLiquidationItem.setEnabled(state != 0 ? row.isExpired() : row.isExpired() && row.isTradable());
        createTickerItem.setEnabled(state != 0 ? row.isSellable() : !row.isSellable());
        showPosItem.setEnabled(state != 0 ? row.isSellable() : !row.isSellable() && !row.isSettled());
        }

    FullPortfolioMenu(PortfolioView portfolioview, SelectionSource selection)
    {
        super(portfolioview, selection, true);
        // Kept in its own field so updateState can pass the view to PortfolioView.canTransfer.
        portfolio3 = portfolioview;
        transferItem.addActionListener(new TransferListener(this));
        createTickerItem.addActionListener(new CreateTickerListener(this));
        portfolioPageItem.addActionListener(new PortfolioPageListener(this));
        setLiquidationItem.addActionListener(new SetLiquidationListener(this, portfolioview));
        removeLiquidationItem.addActionListener(new RemoveLiquidationListener(this, portfolioview));
        showPosItem.addActionListener(new ShowPositionListener(this));
        add(transferItem);
        add(createTickerItem);
		if(PortfolioView.debugState == 0 && UiConfig.get().isShowPositionEnabled())
			add(showPosItem);
		// For non-PRIMARY accounts these entries are never added, though their listeners are
		// attached above and updateState still changes their enabled state.
		if(PortfolioView.getAccountType(portfolioview) == AccountType.PRIMARY )
		{
			addSeparator();
			add(PortfolioView.getLayoutAction(portfolioview).getMenuItem());
			add(setLiquidationItem);
			add(removeLiquidationItem);
			addSeparator();
			add(portfolioPageItem);
		}
        }
}
