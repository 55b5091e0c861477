/*
 * Tag-bound action whose perform call refreshes the given view through the static
 * PortfolioView.refresh helper; the tag is handed to TagAction.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.Tag;

class RefreshPortfolioAction extends TagAction {


     final PortfolioView portfolio;

    @Override
    public void perform(ActionEvent actionevent) {
        PortfolioView.refresh(portfolio);
    }

    RefreshPortfolioAction(PortfolioView portfolioview, Tag tag) {
        super(tag);
        portfolio = portfolioview;
    }
}
