package jcolumn;

/** The order column "Commission Policy" (id 4125): no value until its reports carry one. */
public class CommissionPolicyColumn extends OrderColumn {
    public CommissionPolicyColumn() {
        super(4125, "Commission Policy", 0);
    }
}
