package jcolumn;

/** The order column "Routing Strategy" (id 4164): no value until its reports carry one. */
public class RoutingStrategyColumn extends OrderColumn {
    public RoutingStrategyColumn() {
        super(4164, "Routing Strategy", 0);
    }
}
