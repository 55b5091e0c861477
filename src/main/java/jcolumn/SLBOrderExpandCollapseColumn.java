package jcolumn;

/** The order column "SLB Order Expand Collapse" (id 4165): no value until its reports carry one. */
public class SLBOrderExpandCollapseColumn extends OrderColumn {
    public SLBOrderExpandCollapseColumn() {
        super(4165, "SLB Order Expand Collapse", 0);
    }
}
