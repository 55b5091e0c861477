/*
 * Context menu variant that adds ticker and liquidation entries; its flag is also passed to the
 * base class. With debugState 0 and flag true, all three entries are added and wired; with flag
 * false the constructor returns before touching them. With a nonzero debugState none is added and
 * only the remove entry gets its listener. updateSharesItem enables the shares entry purely from
 * the shares permission.
 */
package jalrotor.portfolio;

import javax.swing.JMenuItem;

import jhotkey.selection.SelectionSource;

import ji18n.Language;

import trader.common.ui.UiConfig;

class LiquidationPortfolioMenu extends PortfolioContextMenu
{
    private JMenuItem createTickerItem = new JMenuItem(Language.getText("Create_Ticker"));
    private JMenuItem setLiquidationItem = new JMenuItem(Language.getText("Set_last_liquidation"));
    private JMenuItem removeLiquidationItem = new JMenuItem(Language.getText("Remove_last_liquidation"));

    final PortfolioView portfolio2;

    LiquidationPortfolioMenu(PortfolioView portfolioview, SelectionSource selection, boolean flag)
    {
        super(portfolioview, selection, flag);
        portfolio2 = portfolioview;
        if(PortfolioView.debugState == 0) {
            if(!flag)
                return;
            add(createTickerItem);
        add(setLiquidationItem);
        add(removeLiquidationItem);
        createTickerItem.addActionListener(new LiquidationTickerListener(this));
        setLiquidationItem.addActionListener(new LiquidationSetListener(this, portfolioview));
    }

        removeLiquidationItem.addActionListener(new LiquidationRemoveListener(this, portfolioview));
    }

    public void updateSharesItem()
    {
        sharesItem.setEnabled(UiConfig.get().getPermissions().canUseShares());
    }
}
