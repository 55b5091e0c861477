package jcolumn;

/**
 * A group of columns by id. The groups that order sets leave out name no columns; they hold none
 * yet.
 */
public class ColumnGroup {
    public static final ColumnGroup DEFAULT = new ColumnGroup();

    private final int[] ids;

    protected ColumnGroup(int... ids) {
        this.ids = ids;
    }

    public boolean contains(int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }
}
