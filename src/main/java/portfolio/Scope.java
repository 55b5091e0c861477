package portfolio;

/** What the Portfolio page's market data subscription of its positions' contracts covers. */
public enum Scope {
    DEFAULT
}
