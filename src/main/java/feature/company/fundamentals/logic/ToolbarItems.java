package feature.company.fundamentals.logic;

/** The item classes of the fundamentals toolbar: back, forward, the config page and the contract-choice dialog. */
class ToolbarItems {
    static final Class[] CLASSES = { FundamentalsView.BackAction.class, FundamentalsView.ForwardAction.class,
            FundamentalsView.ConfigAction.class, FundamentalsView.ContractsAction.class };
}
