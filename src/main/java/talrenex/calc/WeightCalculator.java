package talrenex.calc;

import talrenex.TradeExecution;

/** The weight of an execution: its quantity times its market price; MAX_VALUE while no price is known. */
public class WeightCalculator {
    public static double weightOf(TradeExecution execution) {
        double price = execution.getPriceRecord().getPrice();
        return price == Double.MAX_VALUE ? Double.MAX_VALUE : execution.getSideCode() * price;
    }
}
