/*
 * Searches the component's popup menu with the listener's own completion.
 */
package feature.search.local.locator;

import javax.swing.JComponent;

import jutils.Logger2;

/** Searches the popup menu once it is up. */
class MenuSearchTask implements Runnable {

	MenuSearchTask(final MenuSearchListener listener, final JComponent comp) {
		this.listener = listener;
		this.comp = comp;
	}

	public void run() {
		// A false result is only logged; nothing here tells the search callback.
		if (!MenuSearchListener.searchMenuOf( listener, comp, MenuSearchListener.getCompletion( listener))) {
			Logger2.log("Search found no menu item");
		}
	}

	final MenuSearchListener listener;
	final JComponent comp;
}
