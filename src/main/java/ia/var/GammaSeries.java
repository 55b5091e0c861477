package ia.var;

import java.util.function.IntToDoubleFunction;

/** The nodes of a risk graph whose positions' gammas make a portfolio's gamma, read by conid. */
public class GammaSeries extends DeltaSeries {
    public GammaSeries(IntToDoubleFunction gammaOf) {
        super("GAMMA", gammaOf);
    }
}
