package jalrotor;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import ji18n.Language;

import jcolumn.DebugFlags;

import jtable.basic.BaseTableModel;
import jtable.basic.BasicTable;
import jtable.basic.BasicTableModel;
import jtable.basic.ClickableColumn;
import jtable.basic.NonEditableColumn;

/**
 * A column of an account window: its title by language key, its width, whether it resizes; a cell is
 * rendered by renderCell, a double click activates it, a click on a ClickableColumn's cell goes to
 * cellClicked and a click on its header to onHeaderClick. Amounts in another currency convert to
 * the base currency through the primary account's rates.
 */
public abstract class AccountColumn extends NonEditableColumn implements DebugFlags {
    private final String name;
    private final int width;
    private boolean resizable = true;

    protected AccountColumn(String name, String description, int width) {
        this.name = name;
        this.width = width;
    }

    public String getTitle() {
        return Language.getText(name);
    }

    public String getColumnName(BaseTableModel model) {
        return getTitle();
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setVisibleByDefault(boolean visible) {
        setVisible(visible);
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public boolean isResizable() {
        return resizable;
    }

    /** The converter of other currencies' amounts into the base currency. */
    protected PortfolioContext getConverter() {
        return AccountType.PRIMARY.getPortfolioSource();
    }

    /** Sets the cell's text and alignment; a converted value shows in italics. */
    protected void setCellValue(int alignment, String text, Component component, boolean converted) {
        if (component instanceof JLabel) {
            ((JLabel) component).setText(text);
            ((JLabel) component).setHorizontalAlignment(alignment);
        }
        component.setFont(component.getFont().deriveFont(converted ? java.awt.Font.ITALIC : java.awt.Font.PLAIN));
    }

    public abstract void renderCell(BasicTableModel model, Object value, Component component, boolean isSelected,
            boolean hasFocus);

    public String getToolTip(BasicTableModel model, Object value, MouseEvent event) {
        return null;
    }

    public void cellActivated(BasicTableModel model, Object value, MouseEvent event) {
    }

    public void onHeaderClick(BasicTable table, MouseEvent e) {
    }

    public TableCellRenderer getCellRenderer(BasicTableModel model) {
        return null;
    }

    @Override
    public TableCellRenderer getCellRenderer(BaseTableModel model) {
        return getCellRenderer((BasicTableModel) model);
    }

    @Override
    public void prepareComponent(BaseTableModel model, Object row, Component component, boolean selected,
            boolean focused) {
        renderCell(model, row, component, selected, focused);
    }

    @Override
    public String getToolTipText(BaseTableModel model, Object row, MouseEvent event) {
        return getToolTip(model, row, event);
    }

    @Override
    public void handleMouseReleased(BaseTableModel model, Object row, MouseEvent event) {
        if (event.getClickCount() == 2) {
            cellActivated(model, row, event);
        } else if (event.getClickCount() == 1 && this instanceof ClickableColumn) {
            ((ClickableColumn) this).cellClicked(model, row, event);
        }
    }
}
