package jcolumn;

/** The order column "Nyse Priority" (id 4146): no value until its reports carry one. */
public class NysePriorityColumn extends OrderColumn {
    public NysePriorityColumn() {
        super(4146, "Nyse Priority", 0);
    }
}
