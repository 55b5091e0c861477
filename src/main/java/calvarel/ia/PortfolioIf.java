package calvarel.ia;

/** A portfolio as the risk side sees it, by its name. */
public interface PortfolioIf {
    String getName();
}
