package jtable.row;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jcolumn.sort.SortableModel;
import jcolumn.sort.TableSortState;

import jtable.basic.Hub;
import jtable.layout.TableLayoutModel;

/**
 * A table whose columns come from a layout. When the user lets go of the header it reports the
 * columns resized or moved; a plain left click on a sortable column's header sorts the rows by it,
 * ascending first, then the other way at each click.
 */
public class LayoutTable extends Hub {
    private boolean moved;

    public LayoutTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
        // the columns come from the layout, never from the model
        setAutoCreateColumnsFromModel(false);
        getTableHeader().addMouseListener(new MouseAdapter() {
            private boolean resizing;

            @Override
            public void mousePressed(MouseEvent e) {
                moved = false;
                resizing = getTableHeader().getResizingColumn() != null;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (resizing) {
                    onColumnResized();
                } else if (moved) {
                    onColumnsMoved();
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                final int column = columnAtPoint(e.getPoint());
                if (!resizing && !moved && column >= 0 && javax.swing.SwingUtilities.isLeftMouseButton(e)) {
                    sortBy(convertColumnIndexToModel(column));
                }
            }
        });
    }

    /** Sorts the rows by the model column: ascending, or descending if it is sorted ascending now. */
    public void sortBy(int modelColumn) {
        if (!(getModel() instanceof SortableModel) || !((SortableModel) getModel()).isColumnSortable(modelColumn)) {
            return;
        }
        final SortableModel model = (SortableModel) getModel();
        final boolean ascending = !(model.getSortState() instanceof TableSortState
                && ((TableSortState) model.getSortState()).getColumn() == ((TableLayoutModel) model).getColumnAt(modelColumn, -1)
                && ((TableSortState) model.getSortState()).isAscending());
        model.setSortState(new TableSortState((TableLayoutModel) model, modelColumn, ascending));
        model.refreshSort();
    }

    public void setGridHighlight(boolean showGrid) {
    }

    /** The user resized a column. */
    public void onColumnResized() {
    }

    /** The user dragged columns to other places. */
    public void onColumnsMoved() {
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        super.columnMoved(e);
        moved |= e.getFromIndex() != e.getToIndex();
    }

    public void dispose() {
    }
}
