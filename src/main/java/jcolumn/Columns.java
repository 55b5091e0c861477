package jcolumn;

import java.util.Iterator;

import jclient.ClientSession;

import jtable.basic.ColumnList;

/** A set of columns a table may show, with the layout it starts from. */
public abstract class Columns extends ColumnList implements Cloneable {
    private Layout layout;

    protected abstract Columns getTemplate();

    /** The session whose flags and permissions narrow the set. */
    protected static ClientSession session() {
        return ClientSession.getInstance();
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    /** A set of the same columns, which can be narrowed without changing this one. */
    public Columns copy() {
        return (Columns) clone();
    }

    public Column getColumnById(int id) {
        for (Iterator it = iterator(); it.hasNext();) {
            final Column column = (Column) it.next();
            if (column.getId() == id) {
                return column;
            }
        }
        return null;
    }

    public void removeColumn(int id) {
        for (Iterator it = iterator(); it.hasNext();) {
            if (((Column) it.next()).getId() == id) {
                it.remove();
            }
        }
    }

    public void removeColumns(ColumnGroup group) {
        for (Iterator it = iterator(); it.hasNext();) {
            if (group.contains(((Column) it.next()).getId())) {
                it.remove();
            }
        }
    }
}
