/*
 * Builds portfolio views and their column layouts. createPortfolioView picks the secondary or
 * primary layout stored in the session's UI settings. It builds a table model from that layout's
 * visible columns and gives the view the same layout and model, plus the model's data source.
 * createLayout assembles the columns for a type: primary layouts begin with a hidden-by-default
 * expand/collapse column, non-secondary ones get hidden-by-default pending-cash and
 * lending-availability columns, and all share the remaining columns in a fixed order.
 */
package jalrotor.portfolio;

import jalrotor.AccountType;
import jalrotor.PortfolioContext;

import jclient.ClientSession;

import jsetting.IContentProvider;
import jsetting.UISettings;

public class PortfolioFactory
{
    public static PortfolioView createPortfolioView(IContentProvider provider, PortfolioContext context,
            AccountType accountType, PortfolioType type) {
        UISettings settings = ClientSession.getInstance().getSettings().getUISettings();
        // Any type other than SECONDARY uses the primary layout.
        PortfolioLayout layout = type == PortfolioType.SECONDARY ? settings.getSecondaryPortfolioLayout() : settings.getPrimaryPortfolioLayout();
        PortfolioTableModel model = new PortfolioTableModel(layout.getVisibleColumns(), accountType, type, context);
        return new PortfolioView(provider, layout, model, accountType, type, model.getDataSource());
    }

    public static PortfolioLayout createLayout(PortfolioType type) {
        // The boolean passed is true only for SECONDARY.
        final PortfolioLayout layout = new PortfolioLayout(type == PortfolioType.SECONDARY);
        if ( type  == PortfolioType.PRIMARY ) {
            ExpandCollapseColumn xpcol = new ExpandCollapseColumn();
            xpcol.setVisibleByDefault(false);
            layout.add(xpcol);
        }
        layout.add(new DescriptionColumn());
        layout.add(new ExchangeColumn());
        layout.add(new PositionColumn());
        // Example: a PRIMARY layout ends up with 13 columns, a SECONDARY one with 10.
        if ( type != PortfolioType.SECONDARY ) {
            PendingCashColumn pcol = new PendingCashColumn();
            pcol.setVisibleByDefault(false);
            layout.add(pcol);
        }
        if ( type != PortfolioType.SECONDARY ) {
            AvailableForLendingColumn pcol = new AvailableForLendingColumn();
            pcol.setVisibleByDefault(false);
            layout.add(pcol);
        }
        layout.add(new CurrencyColumn());
        layout.add(new MarketValueColumn());
        layout.add(new  MarketPriceColumn());
        layout.add(new AverageCostColumn());
        layout.add(new UnrealizedPNLColumn());
        layout.add(new RealizedPNLColumn());
        layout.add(new LastLiquadateColumn());
        return layout;
    }
}
