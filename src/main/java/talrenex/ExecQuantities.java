/*
 * Declares read-only accessors for an execution's counts, filled and remaining amounts, two values
 * with their average, and its symbol and currency names.
 */
package talrenex;

public interface ExecQuantities {

    boolean isEmpty();

    int getCount();

    int getFilled();

    int getRemaining();

    double getValueA();

    double getValueB();

    double getAverage();

    String getSymbol();

    String getCurrency();

    String getLocalSymbol();

    String getUnderlyingSymbol();
}
