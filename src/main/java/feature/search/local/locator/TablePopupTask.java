/*
 * Selects a table row, builds the owner's popup menu for it and shows that menu through
 * MenuRecorder. It attaches a MenuSearchListener that looks for the owner's tag, and that
 * listener's completion wraps the search callback through the owner's createAnimation.
 */
package feature.search.local.locator;

import feature.search.SearchListener;
import feature.search.recorder.MenuRecorder;

import javax.swing.JPopupMenu;

import jclient.CustomTable;

import jutils.Logger2;

class TablePopupTask implements Runnable {

	@Override
	public void run() {
		
		// The row is selected before the menu is created from the same row selector.
		table.getRowSelector().selectRow(table, row);
		JPopupMenu menu = owner.createPopupMenu( table.getRowSelector(), table);
		MenuSearchListener psl = new MenuSearchListener(
				owner,
				owner.createAnimation(callback),
				menu,
				AccountColumnDef.getTag(owner));

		MenuRecorder.showPopup( menu, AccountColumnDef.getTag(owner), AccountColumnDef.getTarget(owner).getComponent(), psl);
		// Popups are counted only while flow logging is on.
		if (Logger2.flowFlag) {
			BaseLocator.flowCounter++;
		}
	}
	
	TablePopupTask(
			final AccountColumnDef owner, 
			final CustomTable table, 
			int row, 
			final SearchListener callback) {
		this.owner = owner;
		this.table = table;
		this.row = row;
		this.callback = callback;
	}

	final CustomTable table;
	final AccountColumnDef owner;
	final int row;
	final SearchListener callback;
}
