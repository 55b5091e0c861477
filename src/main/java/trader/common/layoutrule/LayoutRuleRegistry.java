package trader.common.layoutrule;

import jclient.BasePortfolioPanel;

/** Applies a rule to a page that has it among its layout rules. */
public class LayoutRuleRegistry {
    public static void apply(LayoutRule rule, BasePortfolioPanel panel) {
        if (panel.getLayoutRules().contains(rule)) {
            rule.apply(panel);
        }
    }
}
