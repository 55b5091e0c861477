package calvarel.ia;

/** A portfolio as the risk side sees it, by its name. */
public interface PortfolioIf {
    String getName();

    /** The portfolio holds an account's real positions; a what-if portfolio does not. */
    default boolean isReal() {
        return !(this instanceof VirtualPortfolioIf);
    }
}
