/*
 * Defines the narrow, non-editable marker column that ExpandableTableModel appends. It has a fixed
 * 20-pixel width, a blank title and the shared marker renderer. Its header name and tooltip are
 * both the same localized text.
 */
package jtable.expandable;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import ji18n.Language;

import jtable.basic.BaseTableModel;
import jtable.basic.NonEditableColumn;

class MarkerColumn extends NonEditableColumn {
    MarkerColumn() {
    }

    @Override
    public int getWidth() {
        return 20;
    }

    public String getTitle() {
        return "";
    }

    @Override
    public TableCellRenderer getCellRenderer(BaseTableModel table) {
        return ExpandableTableModel.getMarkerRenderer();
    }

    /**
     * Left empty because MarkerCellRenderer sets up the whole component itself.
     */
    public void prepareComponent(BaseTableModel jtsTableModel, Object object, Component component, boolean selected, boolean focused) {
    }

    @Override
    public String getColumnName(BaseTableModel jtsTableModel) {
        return Language.get("Uncheck_to_hide_items");
    }

    @Override
    public String getToolTipText(BaseTableModel jtsTableModel, Object object, MouseEvent event) {
        return Language.get("Uncheck_to_hide_items");
    }
}
