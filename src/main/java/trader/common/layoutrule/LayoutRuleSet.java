package trader.common.layoutrule;

import jclient.BasePortfolioPanel;

/** The rules of a portfolio page: the primary one shows the positions as the page says, the secondary one takes the layout's columns again. */
public enum LayoutRuleSet implements LayoutRule {
    PRIMARY {
        public void apply(BasePortfolioPanel panel) {
            panel.repaintTable();
        }
    },
    SECONDARY {
        public void apply(BasePortfolioPanel panel) {
            panel.reloadLayout();
        }
    }
}
