package ia.var;

/** The positions a risk graph's value at risk is computed over, by conid. */
public interface PositionProvider {
    boolean hasPosition(int conid);

    double getPositionSize(int conid);

    double getMultiplier(int conid);
}
