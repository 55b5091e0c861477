/*
 * One slot of a composite cell: a label that takes its text and style from a wrapped column and is
 * shown only when its ColumnCondition matches. The three factories differ only in the UiHint they
 * attach (PRIMARY, SECONDARY or TERTIARY), which CompositeColumn applies after rendering.
 * renderValue has the wrapped column's prepareRenderer write directly into this label.
 */
package jcolumn.composite;

import jclient.Quote;
import jclient.TickerRow;

import jcolumn.Column;

import jtable.basic.BasicTableModel;
import jtable.basic.TextRenderer;

public class CompositeColumnLabel extends TextRenderer {
    private final Column m_column;
    private final ColumnCondition m_criteria;
    private final UiHint m_uiHint;

    public Column getColumn() {
        return m_column;
    }
    
    public boolean matches( final BasicTableModel dataModel, final Quote quote, final TickerRow tickerRow) {
        return m_criteria.matches( dataModel, quote, tickerRow);
    }

    public UiHint getUiHint() {
        return m_uiHint;
    }

    public static CompositeColumnLabel createPrimary( final ColumnCondition criteria, final Column column) {
        
        return new CompositeColumnLabel( criteria, column, UiHint.PRIMARY);
    }
    
    public static CompositeColumnLabel createSecondary( final ColumnCondition condition, final Column column) {
        
        return new CompositeColumnLabel( condition, column, UiHint.SECONDARY);
    }
    
    public static CompositeColumnLabel createTertiary( final ColumnCondition condition, final Column column) {
        
        return new CompositeColumnLabel( condition, column, UiHint.TERTIARY);
    }
    
    private CompositeColumnLabel( final ColumnCondition criteria, final Column column, final UiHint uiHint) {
        
        m_criteria = criteria;
        m_column = column;
        m_uiHint = uiHint;
        
        setHorizontalAlignment( 0);
        // The label is made opaque so a background set by the wrapped column's renderer is
        // painted.
        super.setOpaque( true);
    }

    public void renderValue( final BasicTableModel dataModel, final Object value, final boolean isCellSelected, final boolean hasFocus) {
        
        // The wrapped column treats this label as its renderer component, so its text, colours and
        // border replace the previous row's.
        m_column.prepareRenderer( dataModel, value, this, isCellSelected, hasFocus);
    }

    @Override public String toString() {
        // A null column is printed as null for the header text instead of calling getHeaderText on
        // it.
        return m_column != null
            ? "ColumnLabel: m_column" + m_column + " m_column.getHeaderText() [" + m_column.getHeaderText() + ", " + super.toString()
            : "ColumnLabel: m_column" + m_column + " m_column.getHeaderText() [null, " + super.toString();
    }
}
