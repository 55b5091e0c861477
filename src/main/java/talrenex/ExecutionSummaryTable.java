/*
 * Summary table over a TradeSummaryTable model. Mouse press, click and popup handling are
 * overridden to do nothing, selection is marked as not actionable, and dropping is turned off.
 * getCellValue reads a cell through the renderer the model supplies for it, not from the model
 * data.
 */
package talrenex;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

import jclient.CustomTable;

import jsetting.IContentProvider;

import jtable.basic.CheckBoxPanelRenderer;
import jtable.basic.TextRenderer;

public class ExecutionSummaryTable extends CustomTable
{

    @Override
    protected void handlePopupTrigger(final MouseEvent e)
    {
    }

    @Override
    protected void handleMousePressed(final MouseEvent e)
    {
    }

    @Override
    protected void handleMouseClicked(final MouseEvent e)
    {
    }

    /** A press or release asking for the popup goes to the table's popup handling (turned off). */
    static void handlePopupEvent(final ExecutionSummaryTable table, final MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            table.handlePopupTrigger(e);
        }
    }

    public TradeSummaryTable getSummaryModel()
    {
        // The cast assumes the model is still the TradeSummaryTable given to the constructor.
        return (TradeSummaryTable) getModel();
    }

    @Override
    protected boolean isSelectionActionable()
    {
        return false;
    }

    public ExecutionSummaryTable(final IContentProvider provider,
            final TradeSummaryTable model)
    {
        super(model);

        CheckBoxPanelRenderer.configure(this, false);
        // With no drop target, the table does not accept drag-and-drop drops.
        setDropTarget(null);
    }

    // Returns the text of a text cell, or the state of the first check box in a check box cell.
    public Object getCellValue(final int row, final int column)
    {
        final TableCellRenderer render = getSummaryModel().getCellRenderer(row, column);
        if (render instanceof TextRenderer)
        {
            return ((TextRenderer) render).getText(this,
                    false, false, row, column);
        }

        if (!(render instanceof CheckBoxPanelRenderer)) return null;

        // The value passed is null, with isSelected and hasFocus false, so the component reflects
        // what the renderer itself holds for that row and column.
        final Component component = render.getTableCellRendererComponent(
                this, null, false, false, row, column);

        if (!(component instanceof JPanel)) return null;

        final JPanel panel = (JPanel) component;

        // Children that are not check boxes are skipped; a panel with no check box yields null.
        for (int i = 0; i < panel.getComponentCount(); i++)
        {
            final Component comp = panel.getComponent(i);

            if (!(comp instanceof JCheckBox)) continue;
            final JCheckBox checkBox = (JCheckBox) panel.getComponent(i);

            // The boolean is autoboxed to a Boolean for the Object return.
            return checkBox.isSelected();
        }
        return null;
    }
}
