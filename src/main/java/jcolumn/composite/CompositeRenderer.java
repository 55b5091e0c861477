/*
 * A single shared panel serves as the table cell renderer for composite columns, and
 * CompositeLayout arranges its child labels. For each cell, the table model's prepareRenderer
 * fills the panel. getCellText instead renders the column's active label and returns its text. The
 * mouse helpers turn an event on a JTable into a point inside the clicked column, then hit-test
 * the children to find the column under the pointer. Work on the shared panel is synchronized on
 * the table's tree lock.
 */
package jcolumn.composite;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.OrderContext;

import jcolumn.Column;
import jcolumn.NonEditableOrderColumn;

import jtable.basic.BackgroundTransformable;
import jtable.basic.BasicTableModel;
import jtable.basic.ColorTransformer;

import jutils.Colors;
import jutils.Logger2;

import mivalia.ForQA;

import trader.common.traverse.Traversal;

public class CompositeRenderer extends JPanel implements TableCellRenderer, ForQA, BackgroundTransformable {
    public static final int NONE = -1;

    private static final int Y_INSET= 3;

    public static final CompositeRenderer INSTANCE= new CompositeRenderer();

    private CompositeRenderer() {
        setLayout( CompositeLayout.INSTANCE);

        setBackground( Colors.BACKGROUND);
    }

    /**
     * Returns null when the table is null, after logging an error, or when the model has no
     * composite column at that cell.
     */
    public String getCellText( JTable table, boolean isSelected, boolean cellHasFocus, int row, int column) {
        if (table == null) {
            Logger2.err( "QA Error: table is null during TextRenderer.getValue()");
            return null;
        }

        BasicTableModel model= (BasicTableModel)table.getModel();
        CompositeColumn compositeColumn= (CompositeColumn)model.getColumnAt( column, row);
        if (compositeColumn == null) return null;
        Object value= model.getCellValue( row, column);

        // The label is shared across cells, so rendering into it and reading its text both happen
        // under the tree lock, which stops another render from overwriting it between the two
        // steps.
        synchronized( table.getTreeLock() ) {
            CompositeColumnLabel label= compositeColumn.getActiveLabel();
            label.renderValue( model, value, isSelected, cellHasFocus);
            return label.getText();
        }
    }

    /**
     * Counts the CompositeColumnLabel children whose column is a NonEditableOrderColumn enabled
     * for this context and model. findMatchingLabel uses the same filter, so its valid indexes run
     * from 0 to this count minus one.
     */
    public int countMatchingLabels( OrderContext context, BasicTableModel model) {
        int count= 0;
        for (int i= 0; i < getComponentCount(); i++) {
            Component component= getComponent( i);
            if (component instanceof CompositeColumnLabel) {
                CompositeColumnLabel label= (CompositeColumnLabel)component;

                if (label.getColumn() instanceof NonEditableOrderColumn) {
                    if ( ((NonEditableOrderColumn)label.getColumn() ).isEnabled( context, model) ) {
                        ++count;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns the index-th matching label, counting from zero in child order. With children A
     * enabled, B disabled and C enabled, index 1 yields C; an index at or above the count yields
     * null.
     */
    public CompositeColumnLabel findMatchingLabel( int index, OrderContext context, BasicTableModel model) {
        int count= 0;
        for (int i= 0; i < getComponentCount(); i++) {
            Component component= getComponent( i);
            if (component instanceof CompositeColumnLabel) {
                CompositeColumnLabel label= (CompositeColumnLabel)component;
                if (label.getColumn() instanceof NonEditableOrderColumn) {
                    if ( ((NonEditableOrderColumn)label.getColumn() ).isEnabled( context, model) ) {
                        if (count == index) return label;
                        ++count;
                    }
                }
            }
        }
        return null;
    }

//--------------------- Interface TableCellRenderer ---------------------------

    public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean cellHasFocus, int row, int column) {
        synchronized( table.getTreeLock() ) {
            setFont( table.getFont() );

            BasicTableModel model= (BasicTableModel)table.getModel();
            // The view column index is converted to the model index before the model fills the
            // panel.
            model.prepareRenderer( table, this, row, table.convertColumnIndexToModel( column), isSelected, cellHasFocus);

            // The border is cleared after preparation, so the panel is returned without a border
            // and CompositeLayout applies no insets.
            setBorder( null);
        }
        // In debug mode only, this flips the static CompositeColumn.reversed flag on every render
        // call.
        if (Logger2.debug) CompositeColumn.reversed= ! CompositeColumn.reversed;

        return this;
    }

    public static Point getRelativePoint( MouseEvent event) {
        Object object= event.getSource();
        if (!(object instanceof JTable) ) return null;
        JTable table= (JTable)event.getSource();
        TableColumnModel model= table.getColumnModel();

        int iCol= model.getColumnIndexAtX( event.getX() );
        if (iCol == -1) return null;

        int x= 0;
        // Sums the widths of the columns to the left of the clicked one. With widths 80 and 120
        // and a click at x 150, iCol is 1, x is 80 and the point is (70, 3).
        for (int i= 0; i < iCol; i++) {
            TableColumn tableColumn= model.getColumn( i);
            x += tableColumn.getWidth();
        }

        // y is fixed at Y_INSET, so hit-testing happens just below the top edge whatever row was
        // clicked.
        return new Point( event.getX() - x, Y_INSET);
    }

    public void transformBackgrounds( ColorTransformer transformer) {
        for (int i= 0; i < getComponentCount(); i++) { // iterate labels
            Component component= getComponent( i);

            // Only opaque JLabel children whose text passes Logger2.notEmpty get the transformed
            // background.
            if (component.isOpaque() ) {
                if (component instanceof JLabel) {
                    JLabel label= (JLabel)component;
                    if (Logger2.notEmpty( label.getText() ) ) {
                        component.setBackground( transformer.transform( component.getBackground() ) );
                    }
                }
            }
        }
    }

    public Column getColumnAt( MouseEvent event) {
        Column column= null;

        Point point= getRelativePoint( event); // null unless the event comes from a table column
        if (point != null) {
            // Hit-tests against the children's bounds from the most recent layout of this shared
            // panel.
            Component component= findComponentAt( point);
            if (component instanceof CompositeColumnLabel) {
                CompositeColumnLabel label= (CompositeColumnLabel)component;
                column= label.getColumn();
            }
        }

        return column;
    }

    @Override
    protected void addImpl( Component component, Object any, int index) {
        super.addImpl( component, any, index);
        if (component == null) return;

        // A new child takes the panel's current font straight away, the same font that setFont
        // later pushes down to all children.
        component.setFont( getFont() );
    }

    @Override
    public void setFont( Font font) {
        super.setFont( font);
        // pass the font on to the child components
        Traversal.of( new FontVisitor( this, font), this).run();
    }
}
