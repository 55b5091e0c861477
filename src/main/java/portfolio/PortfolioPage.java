package portfolio;

import ji18n.Language;

import jclient.BasePortfolioPanel;
import jclient.page.PageFrame;

import jsetting.CompletedOrderSettings;
import jsetting.ShowOrderType;

import trader.common.tag.ColumnTags;

/** The Portfolio page's window: the page (PortfolioPanel.createPanel) joins the book as the window is made. */
public class PortfolioPage extends PageFrame {
    private final BasePortfolioPanel panel = PortfolioPanel.createPanel(ColumnTags.PORTFOLIO.getKey(), "", 6, false,
            ShowOrderType.SHOW_ALL_ORDERS, new CompletedOrderSettings());

    public PortfolioPage() {
        super(Language.getText("Portfolio_Page_Txt"));
        setContentPane(panel);
        panel.onPageAddedToBook();
    }

    public BasePortfolioPanel getPanel() {
        return panel;
    }
}
