package feature.search.local.locator;

import feature.search.SearchListener;

/**
 * Passes what the replayed row's locator reports to the search, and its texts also to an older
 * search callback when there is one.
 */
class RowSearchCallback implements SearchListener {

	RowSearchCallback(
			final RowSearchLocator owner,
			final SearchListener callback,
			final SearchCallback legacy) {
		this.owner = owner;
		this.callback = callback;
		this.legacy = legacy;
	}

	public void onMessage(final int code) {
		callback.onMessage( code );
	}

	public void onMessage(final String message) {
		callback.onMessage( message );
		if (legacy != null) {
			legacy.onMessage( message );
		}
	}

	final RowSearchLocator owner;
	final SearchListener callback;
	final SearchCallback legacy;
}
