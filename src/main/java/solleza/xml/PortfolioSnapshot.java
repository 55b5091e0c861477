package solleza.xml;

/** The portfolio a chart is drawn against; NONE for a chart of a contract alone. */
public class PortfolioSnapshot {
    public static final PortfolioSnapshot NONE = new PortfolioSnapshot();
}
