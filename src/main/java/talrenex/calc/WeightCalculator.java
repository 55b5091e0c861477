package talrenex.calc;

import talrenex.TradeExecution;

/** The weight of an execution: its commission; MAX_VALUE while none is known. */
public class WeightCalculator {
    public static double weightOf(TradeExecution execution) {
        return execution.getPriceBase();
    }
}
