/*
 * Table model with the given column names that reports every column as String and refuses edits to
 * every cell.
 */
package portfolio2;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel
{
    final TablePanel owner;

    public ReadOnlyTableModel(TablePanel pOwner, String[] cols)
    {
        owner = pOwner;
        setColumnIdentifiers(cols);
    }


    @Override
	public Class getColumnClass(int columnIndex)
    {
        return String.class;
    }

    @Override
	public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
