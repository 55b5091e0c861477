/*
 * Runs as a deferred task: it finds a ticker row in a row model and passes its index to the owning
 * locator, or it reports by message that the row is missing.
 */
package feature.search.local.locator;

import feature.search.SearchListener;

import jclient.RowModel;
import jclient.TickerRow;

class TickerRowTask implements Runnable {

	TickerRowTask(
			final TickerRowLocator owner, 
			final TickerRow row, 
			final RowModel ticker,
			final SearchListener callback) {
		
		this.owner = owner;
		this.row = row;
		this.ticker = ticker;
		this.callback = callback;
	}
	
	// Search row is inserted in the table
	public void run() {

		// A null row ends the task silently, and no message is sent.
		if ( row == null)
			return;
		
		int index = ticker.indexOf( (Object) row);
		if ( index >= 0) {
			owner.locateRow(
				callback, 
				index,
				ticker);
			return;
		}
		// Reached when the row is no longer in the model, since indexOf returned a negative index.
		callback.onMessage( "Cannot find or create ticker row for secType:" 
				+ TickerRowLocator.getContract(owner).getSecType());
	}
	
	final RowModel ticker;
	final TickerRow row;
	final SearchListener callback;
	final TickerRowLocator owner;
}
