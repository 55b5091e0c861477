package jcolumn;

/** An order column the order and blotter tables share. */
public class SharedOrderColumn extends OrderColumn {
    protected SharedOrderColumn(int id) {
        super(id);
    }

    protected SharedOrderColumn(int id, String name, int tag) {
        super(id, name, tag);
    }
}
