package feature.search.local.locator;

import feature.search.Locator;
import feature.search.SearchListener;
import feature.search.recorder.LocatorFactory;
import feature.search.recorder.SearchDBRow;

import jutils.Logger2;

/**
 * Encapsulates SearchDBRow instance,
 * locates the item recorded in the row
 */
public class RowSearchLocator extends BaseLocator {

	// Search row to be used to locate the item
	private final SearchDBRow row;
	
	public RowSearchLocator(final SearchDBRow row) {
		this.row = row;
	}

	public void execute( final SearchListener callback) {
		
		// Row types without a locator return quietly, and the callback is never called.
		Locator locator = LocatorFactory.create(row.getType());
		if (locator == null) {
			return;
		}
		// Failures of the delegate locator are logged and swallowed, so the callback may never
		// hear of them.
		try {
			// Perform the open/locate action
			locator.execute(new RowSearchCallback(this, callback, null));
			
		} catch (Exception e) {
			Logger2.err(e);
		}
	}

	static SearchDBRow getRow(RowSearchLocator locator) {
		return locator.row;
	}
}
