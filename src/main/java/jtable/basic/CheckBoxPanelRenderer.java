package jtable.basic;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Renders a true/false cell as a check box on a panel. */
public class CheckBoxPanelRenderer implements TableCellRenderer {
    private final JPanel panel = new JPanel();
    private final JCheckBox checkBox = new JCheckBox();

    CheckBoxPanelRenderer(boolean enabled) {
        checkBox.setEnabled(enabled);
        checkBox.setOpaque(false);
        panel.add(checkBox);
    }

    /** The table's true/false cells show as check boxes, enabled or not. */
    public static void configure(JTable table, boolean enabled) {
        table.setDefaultRenderer(Boolean.class, new CheckBoxPanelRenderer(enabled));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
            int row, int col) {
        checkBox.setSelected(Boolean.TRUE.equals(value));
        panel.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
        return panel;
    }
}
