package jcolumn;

/** The order column "Trigger Method" (id 4177): no value until its reports carry one. */
public class TriggerMethodColumn extends OrderColumn {
    public TriggerMethodColumn() {
        super(4177, "Trigger Method", 0);
    }
}
