/*
 * Draws several sub-columns inside one table cell. Each CompositeColumnLabel pairs a column with a
 * condition, and prepareRenderer fills the shared CompositeRenderer.INSTANCE with the labels whose
 * condition matches the row. Clicks, tooltips, cell bounds and heights work by placing that
 * renderer over the cell, rendering it, querying its labels and detaching it again. Header text,
 * hidden state and enablement come from the active label's column, so setLabels and setActiveLabel
 * must be called before these methods or initLayout. A press (flag, row object and sub-column) is
 * remembered so the pressed label can be drawn pressed.
 */
package jcolumn.composite;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jclient.ClientSession;
import jclient.Quote;
import jclient.TickerRow;

import jcolumn.Column;
import jcolumn.ColumnOptions;
import jcolumn.Layout;
import jcolumn.OrderColumn;

import jtable.basic.BasicTableModel;
import jtable.basic.ColumnHandler;
import jtable.basic.ComponentState;
import jtable.basic.Hub;
import jtable.basic.RendererProvider;
import jtable.row2.AbstractRowCellDelegate;

import jutils.Logger2;

import trader.common.data.table.TradeInfo;

/**
 * Abstract base class for composite columns: each cell shows the labels
 * of those sub-columns whose condition matches the row.
 */
public abstract class CompositeColumn extends OrderColumn implements RendererProvider, ColumnHandler {
    /**
     * Labels in display order; prepareRenderer adds the matching ones in this order.
     */
    private transient CompositeColumnLabel[] m_labels;
    /**
     * Its column supplies the header, hidden state, display text and enablement of the whole
     * composite column.
     */
    private transient CompositeColumnLabel m_activeLabel;
    /**
     * Receives the sort index in setSortIndex, since this column's own getSortValue is null.
     */
    private final transient Column baseColumn;
    /**
     * The sub-column under the pointer when setPressState was last called, or null without a mouse
     * event.
     */
    private transient Column pressedColumn;
    /**
     * Compared by identity with row objects, not with equals.
     */
    private transient Object pressedValue;
    private transient boolean pressed;
    public static boolean reversed;
    
    public CompositeColumnLabel getActiveLabel() {
        return m_activeLabel;
    }
    
    public void setLabels( final CompositeColumnLabel[] labels) {
        m_labels = labels;
    }
    
    public void setActiveLabel( final CompositeColumnLabel activeLabel) {
        m_activeLabel = activeLabel;
    }

    /**
     * When reversed is false, this returns null if no active label is set.
     */
    private Column getActiveColumn() {
        CompositeColumnLabel activeLabel = m_activeLabel;
            
        if (!reversed) {
            if (activeLabel == null) {
                return null;
            }
            
            activeLabel = m_activeLabel;    
        }
        
        return activeLabel.getColumn();
    }
            
    /**
     * When reversed is false, attachTo is called only for a non-null base column.
     */
    protected CompositeColumn( final int id, final Column baseColumn, final ColumnOptions columnOptions) {
        super( id, columnOptions);
        
        this.baseColumn = baseColumn;
        
        if (reversed || baseColumn != null) {
            attachTo(baseColumn);
        }
    }

    @Override 
    public final TableCellRenderer getRenderer( final BasicTableModel dataModel) {
        return CompositeRenderer.INSTANCE;
    }

    @Override 
    public final void prepareRenderer( final BasicTableModel dataModel, final Object value, final Component component, final boolean isCellSelected, final boolean hasFocus) {
        boolean reversed = CompositeColumn.reversed;

        // The renderer is shared across all cells, so labels left from the previous row are
        // removed first. The component must be a CompositeRenderer or the cast fails.
        CompositeRenderer compositeRenderer = (CompositeRenderer) component;
        compositeRenderer.removeAll();

        // The cell value is the whole TickerRow, and the conditions test its quote and row.
        TickerRow rowData = (TickerRow) value;

        Quote quote = rowData.getQuote();

        TradeInfo tradeInfo = rowData.getTradeInfo();

        Quote quote2 = quote;

        if (!reversed) {
            // When a row has trade info but no quote, the cell shows the status label alone and
            // skips the conditions.
            if (quote2 == null && tradeInfo != null) {
                // No quote but trade info present: render a single label

                CompositeColumnLabel statusLabel = CompositeLabels.statusLabel;

                statusLabel.renderValue( dataModel, rowData, isCellSelected, hasFocus);
                statusLabel.setBorder(null);
                compositeRenderer.add( statusLabel);
                compositeRenderer.validate();
                return;
            }
            quote2 = quote;
        }
            
        // When there is no quote and no status case applies, the cell is left empty.
        if (quote2 == null) {
            return;
        }

        for (int i = 0; i < m_labels.length; i++) {
            CompositeColumnLabel label = m_labels[i];

            CompositeColumnLabel activeLabel = m_activeLabel;

            // The active label is rendered with this row on every pass, before its match result is
            // given to the matching label's UiHint.
            activeLabel.renderValue( dataModel, rowData, isCellSelected, hasFocus);

            if (reversed) {
                return;
            }

            if (!reversed) {
                // A label is shown only if its condition matches. It is then filled by its own
                // column's prepareRenderer and styled by its UiHint relative to the active label.
                if (label.matches( dataModel, quote, rowData)) {

                    label.renderValue( dataModel, rowData, isCellSelected, hasFocus);

                    UiHint uiHint = label.getUiHint();

                    uiHint.apply( label, activeLabel, activeLabel.matches( dataModel, quote, rowData));

                    CompositeColumnLabel columnLabel = label;
                    Column column = columnLabel.getColumn();
                    if (!reversed) {
                        // Columns with their own renderer show a pressed state
                        if (column instanceof RendererProvider) {
                            boolean pressed2;

                            boolean pressed = (reversed || this.pressed);

                            if (pressed) {

                                Column column2 = label.getColumn();

                                if (reversed || column2 == this.pressedColumn) {

                                    Object value2 = this.pressedValue;

                                    pressed2 = (reversed || value2 == rowData);
                                } else {
                                    pressed2 = false;
                                }
                            } else {
                                pressed2 = false;
                            }
                            
                            ComponentState.setPressed( label, pressed2);

                            if (reversed) {
                                columnLabel = label;
                                columnLabel.setBorder(null);
                            }
                        } else {
                            columnLabel = label;
                            // Sub-columns without their own renderer lose their border.
                            columnLabel.setBorder(null);
                        }

                    } else {
                        columnLabel.setBorder(null);
                    }
                    
                    compositeRenderer.add( label);
                }
            }
        }

        // Lays out the added labels so their bounds are correct for hit testing in getColumnAt and
        // for getCellBounds.
        compositeRenderer.validate();
    }

    @Override
    public void setSortIndex( final int sortIndex) {
        // The sort index goes to the base column first, then to this column.
        if (!reversed && baseColumn != null) {
            baseColumn.setSortIndex( sortIndex);
        }

        super.setSortIndex( sortIndex);
    }
    
    public void setPressState( final boolean pressed, final Object value, final MouseEvent mouseEvent) {
        
        this.pressed = pressed;
        this.pressedValue = value;
        // The pressed sub-column is found by re-rendering the cell under the mouse.
        this.pressedColumn = (mouseEvent != null) 
            ? getColumnAt( mouseEvent) 
            : null;
    }
    

    public boolean isPressedValue( final Object value) {
        boolean pressed = this.pressed;
        
        // When reversed is false, this is true only while pressed and only for the identical row
        // object.
        return !reversed && pressed && value == this.pressedValue;
    }

    public boolean isPressedAt( final Object value, final MouseEvent mouseEvent) {
        Column column;
        Column mouseCol;

        boolean reversed = CompositeColumn.reversed;
        
        column = this;

        // When reversed is false, a different row object returns false at once, and a null pressed
        // column returns false without checking the mouse.
        if (!reversed) {
            
            Object pressedValue = ((CompositeColumn) column).pressedValue;
            
            if (pressedValue != value) return false;

            column = this.pressedColumn;
        }
        
        if (reversed || column != null) {
            
            mouseCol = getColumnAt( mouseEvent);
            
            if (column == mouseCol) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Maps a mouse event on a Hub to the sub-column under it. The view column index is converted
     * to a model index for the value lookup. A point outside the rows or columns gives null.
     */
    private Column getColumnAt( final MouseEvent mouseEvent) {
            
        Hub hub;
        int rowIndex, colIndex;
        Object value;

        boolean reversed = CompositeColumn.reversed;
      
        Object source = mouseEvent.getSource();

        if (!reversed && !(source instanceof Hub)) {
            return null;
        }

        hub = (Hub) mouseEvent.getSource();
        
        rowIndex = hub.rowAtPoint( mouseEvent.getPoint());
        
        colIndex = hub.columnAtPoint( mouseEvent.getPoint());
        
        colIndex = hub.convertColumnIndexToModel( colIndex);
        
        if (reversed || rowIndex >= 0) {
            if (reversed || rowIndex < hub.getRowCount()) {
                if (reversed || colIndex >= 0) {
                    if (colIndex < hub.getColumnCount()) {
                        
                        BasicTableModel dataModel = hub.getDataModel();
                        value = dataModel.getValueAt( rowIndex, colIndex);

                        return resolveColumn( hub.getDataModel(), value, mouseEvent);
                    }
                }
            }
        }
        
        return null;
    }
    
    @Override 
    public final void handleMouseClick( final BasicTableModel dataModel, final Object value, final MouseEvent mouseEvent) {
        
        Column columnAt = resolveColumn( dataModel, value, mouseEvent);
        
        // A click is forwarded to the sub-column under the pointer; when reversed is false and
        // none is found, it is ignored.
        if (reversed || columnAt != null) {
            columnAt.handleMouseClick( dataModel, value, mouseEvent);
        }
    }
    
    @Override public final String getToolTipText( final BasicTableModel dataModel, final Object value, final MouseEvent mouseEvent) {
        Column columnAt = resolveColumn( dataModel, value, mouseEvent);
        
        // Gives the tooltip of the sub-column under the pointer, or null when there is none.
        return reversed || columnAt != null
            ? columnAt.getToolTipText( dataModel, value, mouseEvent)
            : null;
    }
    
    /**
     * The shared renderer is attached to the table, sized to the clicked cell and filled with that
     * row, then asked which label is under the pointer. It is detached afterwards so it does not
     * stay a child of the table. A non-JTable source is only logged, and the renderer is queried
     * as it stands.
     */
    private Column resolveColumn( final BasicTableModel dataModel, final Object value, final MouseEvent mouseEvent) {
        boolean reversed = CompositeColumn.reversed;
        int colIndex, rowIndex;
        Rectangle rect;
      
        Object source = mouseEvent.getSource();
       
        if (reversed || source instanceof JTable) {
                        
            JTable table = (JTable) mouseEvent.getSource();
            
            rowIndex = table.rowAtPoint( mouseEvent.getPoint());
            
            colIndex = table.columnAtPoint( mouseEvent.getPoint());
            
            rect = table.getCellRect( rowIndex, colIndex, false);
            
            CompositeRenderer compositeRenderer = CompositeRenderer.INSTANCE;

            if (!reversed) {
                // The renderer is added only when it is not already the table's child.
                if (compositeRenderer.getParent() != table) {
                    table.add( CompositeRenderer.INSTANCE);
                }
                compositeRenderer = CompositeRenderer.INSTANCE;
            }
                    
            compositeRenderer.setBounds( rect);
            
            prepareRenderer( dataModel, value, CompositeRenderer.INSTANCE, false, false);
        } else {
            Logger2.log( "unexpected event source [" + mouseEvent.getSource() + "]");
        }
        
        Column columnAt = CompositeRenderer.INSTANCE.getColumnAt( mouseEvent);
        
        Container parent = CompositeRenderer.INSTANCE.getParent();
        
        if (reversed || parent != null) {
            
            parent = CompositeRenderer.INSTANCE.getParent();

            parent.remove( CompositeRenderer.INSTANCE);
        }
        
        return columnAt;
    }

    /**
     * Prepares the cell at the lead selection row and lead selection column.
     */
    private void prepareLeadCell( final Hub hub) {
        int lead = hub.getSelectionModel().getLeadSelectionIndex();
                    
        int leadColumnIndex = hub.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        prepareCell( hub, leadColumnIndex, lead);
    }

    /**
     * The cell rectangle uses the view column index, while the value lookup converts it to the
     * model index. The renderer is removed again after preparing, but its labels keep their
     * laid-out bounds.
     */
    private void prepareCell( final Hub hub, final int colIndex, final int rowIndex) {
        boolean reversed = CompositeColumn.reversed;
       
        BasicTableModel dataModel = hub.getDataModel();
        
        CompositeRenderer compositeRenderer = (CompositeRenderer) getRenderer( dataModel);
       
        Rectangle rect = hub.getCellRect( rowIndex, colIndex, false);

        Container parent = compositeRenderer.getParent();
       
        if (reversed || parent != hub) {
            hub.add( compositeRenderer);
        }
        
        compositeRenderer.setBounds( rect);
        
        prepareRenderer( dataModel, dataModel.getValueAt( rowIndex, hub.convertColumnIndexToModel( colIndex)), CompositeRenderer.INSTANCE, false, false);

        parent = compositeRenderer.getParent();
        
        if (reversed || parent != null) {
            
            parent = compositeRenderer.getParent();

            parent.remove( CompositeRenderer.INSTANCE);
            
        }
    }

    @Override public final boolean isFixedWidth() {
        return false;
    }
    
    @Override 
    public final boolean isEnabledFor( final AbstractRowCellDelegate rowCellDelegate) {
        
        // Needs an active label, since getActiveColumn returns null without one.
        return getActiveColumn().isEnabledFor( rowCellDelegate);
    }
    @Override public final boolean isHidden() {
        
        Column column = getActiveColumn();
        return column.isHidden();
    }
    /**
     * Returns null when no active label is set, instead of failing.
     */
    @Override public final String getHeaderText() {
        boolean reversed = CompositeColumn.reversed;
        Column activeColumn = getActiveColumn();
        
        Column activeColumn2;
        
        if (reversed || activeColumn != null) {
            
            activeColumn2 = getActiveColumn();
            
            return activeColumn2.getHeaderText();
            
        }
        
        return null;
    }
    
    @Override public final String getDisplayText( final BasicTableModel dataModel) {
        
        return getActiveColumn().getDisplayText( dataModel);
    }
    
    @Override public final boolean isCellEditable( final BasicTableModel dataModel, final Object value) {
        return false;
    }
    
    /**
     * Always null, because sorting goes through the base column's sort index.
     */
    @Override public final Object getSortValue( final TickerRow tickerRow) {
        return null;
    }

    public final void onCellChanged( final BasicTableModel dataModel, final Object row, final Object value) {
        // not editable
    }
    
    @Override 
    public void initLayout( final ClientSession session, final Layout layout, final int style) {
        boolean reversed = CompositeColumn.reversed;
        
        // Every sub-column is laid out with the same session, layout and style before this
        // column's name is taken from the active column's header.
        for (int i = 0; i < m_labels.length; i++) {
            
            CompositeColumnLabel label = m_labels[i];
            Column column = label.getColumn();
            
            column.initLayout( session, layout, style);
            
            if (reversed) return;
        }

        m_name = m_activeLabel.getColumn().getHeaderText();
        
        super.initLayout( session, layout, style);
    }

    /**
     * bit is a zero-based index among the labels matching the lead row. For that label, the bounds
     * are returned moved up one pixel and one pixel shorter. For example, y=20 and height=18
     * become y=19 and height=17. An index at or beyond the match count gives null.
     */
    public Rectangle getCellBounds( final Hub hub, final int bit) {
        boolean reversed = CompositeColumn.reversed;

        prepareLeadCell( hub);

        CompositeRenderer compositeRenderer = (CompositeRenderer) getRenderer( hub.getDataModel());
        
        int leadRowIndex = hub.getSelectionModel().getLeadSelectionIndex();
        
        int leadColumnIndex = hub.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        
        TickerRow rowData = (TickerRow) hub.getDataModel().getValueAt( leadRowIndex, hub.convertColumnIndexToModel( leadColumnIndex));

        int matchingLabels = compositeRenderer.countMatchingLabels( rowData, hub.getDataModel());
        
        Component label = null;
        
        if (bit < matchingLabels) {
             label = compositeRenderer.findMatchingLabel( bit, rowData, hub.getDataModel());
        }
        
        Rectangle bounds = null;

        if (reversed || label != null) {
            
            bounds = label.getBounds();
        }
        
        if (!reversed && bounds != null) {
            
            bounds.y--;
            bounds.height--;
        }

        if (reversed) {
            Logger2.flipped = !Logger2.flipped;
        }

        return bounds;
    }
    

    /**
     * Uses the lead selection row and lead selection column.
     */
    public int getLeadCellHeight( final Hub hub) {
        int lead = hub.getSelectionModel().getLeadSelectionIndex();
            
        int leadColumnIndex = hub.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        
        return getCellHeight( hub, leadColumnIndex, lead);
    }
    
    /**
     * index is used as the view column and leadColumnIndex as the row. The result is the number of
     * matching labels, not a pixel height.
     */
    public int getCellHeight( final Hub hub, final int index, final int leadColumnIndex) {
        prepareCell( hub, index, leadColumnIndex);

        CompositeRenderer compositeRenderer = (CompositeRenderer) getRenderer( hub.getDataModel());
        
        Object rowData = hub.getDataModel().getValueAt( leadColumnIndex, hub.convertColumnIndexToModel( index));

        return compositeRenderer.countMatchingLabels( (TickerRow) rowData, hub.getDataModel());
    }
}
