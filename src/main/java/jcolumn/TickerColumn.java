package jcolumn;

import java.awt.Component;

import javax.swing.JLabel;

import feature.selector.SelectorConstants;
import feature.selector.SelectorItem;

import jclient.TickerRow;

import jtable.basic.BasicTableModel;

/**
 * A column of the ticker table: it shows a number of the row's contract (getValue), unknown as
 * Double.MAX_VALUE, under its id and market data code, aligned by m_alignment.
 */
public abstract class TickerColumn extends Column {
    private final int code;
    private final ColumnDef def;
    /** The cells' horizontal alignment (a SwingConstants value). */
    protected int m_alignment = JLabel.LEADING;

    protected TickerColumn(int id, int code, ColumnDef def) {
        super(id, null);
        this.code = code;
        this.def = def;
    }

    public abstract double getValue(TickerRow row);

    /** The selector page the column belongs to. */
    public SelectorItem getSelectorItem() {
        return SelectorConstants.DEFAULT;
    }

    @Override
    public Object getValue(Object row) {
        final double value = row instanceof TickerRow ? getValue((TickerRow) row) : Double.MAX_VALUE;
        return value == Double.MAX_VALUE ? null : Double.valueOf(value);
    }

    /** Shows the row's value, then lets the column style the cell. */
    @Override
    public void prepareRenderer(BasicTableModel model, Object row, Component component, boolean selected,
            boolean focused) {
        super.prepareRenderer(model, row, component, selected, focused);
        if (component instanceof JLabel) {
            ((JLabel) component).setHorizontalAlignment(m_alignment);
        }
        if (row instanceof TickerRow) {
            prepareComponent((TickerRow) row, selected, component);
        }
    }

    public void prepareComponent(TickerRow row, boolean selected, Component component) {
    }
}
