package elrelin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * One column of the contract filter: the distinct values the contracts have in it, shown in a
 * SelectionList. A contract matches the row when nothing is selected or its value is selected.
 */
public class RowItem {
    private final ColumnIdEnum column;
    private final boolean showAll;
    private final List values = new ArrayList();
    private final List allValues = new ArrayList();
    private final DefaultListModel model = new DefaultListModel();
    private SelectionList list;
    private int minIndex = -1;
    private int maxIndex = -1;

    public RowItem(ColumnIdEnum column, boolean showAll) {
        this.column = column;
        this.showAll = showAll;
    }

    public ColumnIdEnum getColumn() {
        return column;
    }

    public SelectionList getList() {
        return list;
    }

    /** A value not yet in the row; null is left out. */
    public void addValue(Object value) {
        if (value != null && !values.contains(value)) {
            values.add(value);
        }
    }

    public void clearValues() {
        values.clear();
    }

    /** The values in their natural order, shown in the list. */
    public void sortValues() {
        Collections.sort(values);
        model.clear();
        for (Object value : values) {
            model.addElement(value);
        }
    }

    /** Makes the row's list; what the row holds now is what reset brings back. */
    public void buildList() {
        allValues.clear();
        allValues.addAll(values);
        list = new SelectionList(this);
    }

    /** Back to the values of the last build. */
    public void reset() {
        values.clear();
        values.addAll(allValues);
    }

    /** Clears the selection and shows the values of the last build. */
    public void refresh() {
        list.clearSelection();
        reset();
        sortValues();
    }

    public boolean matches(Contract contract) {
        List selected = list.getSelectedValuesList();
        return selected.isEmpty() || selected.contains(contract.valueFor(column, showAll));
    }

    /** Adds the row, its label over its list, to the panel's list panel. */
    public void bindTo(FilterPanel panel) {
        JPanel row = new JPanel(new java.awt.BorderLayout());
        row.add(new JLabel(column.getLabel()), java.awt.BorderLayout.NORTH);
        row.add(new JScrollPane(list));
        list.removeListSelectionListener(panel);
        list.addListSelectionListener(panel);
        FilterPanel.listPanelOf(panel).add(row);
    }

    static ListModel modelOf(RowItem row) {
        return row.model;
    }

    static int minIndexOf(RowItem row) {
        return row.minIndex;
    }

    static int maxIndexOf(RowItem row) {
        return row.maxIndex;
    }

    static void setMinIndex(RowItem row, int index) {
        row.minIndex = index;
    }

    static void setMaxIndex(RowItem row, int index) {
        row.maxIndex = index;
    }

    public String toString() {
        return column + " " + values;
    }
}
