package feature.search.local.locator;

import feature.search.SearchListener;
import feature.search.animation.CompletionListener;

/**
 * Reports a located item to the search callback once its animation is over.
 */
class CallbackCompletion implements CompletionListener {

	CallbackCompletion(final BaseLocator owner, final SearchListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	public void onCompleted() {
		callback.onMessage( 0 );
	}

	final BaseLocator owner;
	final SearchListener callback;
}
