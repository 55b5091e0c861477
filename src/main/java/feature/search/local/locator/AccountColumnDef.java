package feature.search.local.locator;

import feature.search.SearchListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jclient.CustomTable;
import jclient.RowSelector;

/**
 * Locates a menu item by its tag in the popup menu of a table row: the row is selected, its menu
 * shown and searched, the item highlighted and selected.
 */
public class AccountColumnDef extends BaseLocator {

	public AccountColumnDef(final CustomTable target, final int row, final String tag) {
		this.target = target;
		this.row = row;
		this.tag = tag;
	}

	public void execute(final SearchListener callback) {
		SwingUtilities.invokeLater(new TablePopupTask(this, target, row, callback));
	}

	/**
	 * The popup menu of the selected row: the table's own.
	 */
	JPopupMenu createPopupMenu(final RowSelector selector, final CustomTable table) {
		return table.getComponentPopupMenu();
	}

	static String getTag(AccountColumnDef def) {
		return def.tag;
	}

	static CustomTable getTarget(AccountColumnDef def) {
		return def.target;
	}

	private final CustomTable target;
	private final int row;
	private final String tag;
}
