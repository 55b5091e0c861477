package trader.common.layoutrule;

/** A rule of a page's layout, applied to the page before its rows change. */
public interface LayoutRule {
    void apply(jclient.BasePortfolioPanel panel);
}
