package jcolumn;

/** The order column "Dummy" (id 4130): no value until its reports carry one. */
public class DummyColumn extends OrderColumn {
    public DummyColumn() {
        super(4130, "Dummy", 0);
    }
}
