package feature.company.fundamentals.logic;

/** The item classes of the fundamentals toolbar: back, forward, and the config page. */
class ToolbarItems {
    static final Class[] CLASSES = { FundamentalsView.BackAction.class, FundamentalsView.ForwardAction.class,
            FundamentalsView.ConfigAction.class };
}
