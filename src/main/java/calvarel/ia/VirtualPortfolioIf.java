package calvarel.ia;

/** A what-if portfolio as the risk side sees it: named and editable. */
public interface VirtualPortfolioIf {
    String getName();

    void editPositionSize(int conid, double size);
}
