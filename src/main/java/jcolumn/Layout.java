package jcolumn;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.ClientSession;
import jclient.ColumnHeaders;

import jtable.layout.ColumnFactory;
import jtable.layout.TableHelper;
import jtable.row.JtsTableLayout;

/**
 * The column layout of a table: its columns in order, each visible or not with its width. The
 * tables attached to it are told when it changes.
 */
public class Layout extends JtsTableLayout {
    public static final Layout DEFAULT = new Layout();

    private boolean horizontalScroll;
    private final transient ColumnOptions options = new ColumnOptions();
    private final transient List<Observer> observers = new ArrayList<Observer>();

    public String getLayoutPackage() {
        return "jcolumn";
    }

    /** A layout is valid while it shows a column. */
    public boolean isValid() {
        return getVisibleColumns().size() > 0;
    }

    @Override
    public Column getColumn(int index) {
        return (Column) get(index);
    }

    /** The index-th visible column, or null. */
    public Column getVisibleColumn(int index) {
        final List visible = getVisibleColumns();
        return index >= 0 && index < visible.size() ? (Column) visible.get(index) : null;
    }

    public boolean isHorizontalScroll() {
        return horizontalScroll;
    }

    public ColumnOptions getOptions() {
        return options;
    }

    public Color getGridColor() {
        return Color.lightGray;
    }

    public void attach(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(Observer observer) {
        observers.remove(observer);
    }

    /** One table column a visible column, in layout order, with the factory's model index. */
    public TableColumnModel createColumnModel(ClientSession session, TableHelper helper, ColumnFactory factory) {
        final TableColumnModel model = new DefaultTableColumnModel();
        for (int i = 0; i < size(); i++) {
            final Column column = getColumn(i);
            if (column.isVisible()) {
                final TableColumn tc = new TableColumn(factory.toModelIndex(this, i), column.getWidth());
                tc.setIdentifier(column);
                ColumnHeaders.updateHeader(helper, column, null, tc);
                model.addColumn(tc);
            }
        }
        return model;
    }

    /** Sets the width of the column shown at the model index. */
    public void setColumnWidth(int modelIndex, int width) {
        final Column column = getVisibleColumn(modelIndex);
        if (column != null) {
            column.setWidth(width);
        }
    }

    /** Tells the attached tables and the listeners of the visible columns. */
    public void fireLayoutChanged() {
        for (Observer observer : new ArrayList<Observer>(observers)) {
            observer.update(null, this);
        }
        notifyListeners();
    }
}
