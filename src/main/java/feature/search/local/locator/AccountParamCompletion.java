package feature.search.local.locator;

import feature.search.SearchListener;
import feature.search.animation.CompletionListener;

import jtscomponents.AccountParamPanel;

/**
 * Ends the account parameter search: killable parameters, on a page opened for the search, take
 * the keyboard focus; a page the user had open keeps its own.
 */
class AccountParamCompletion implements CompletionListener {

	AccountParamCompletion(
			final AccountParamLocator owner,
			final boolean killableParams,
			final AccountParamPanel ap,
			final SearchListener callback) {
		this.owner = owner;
		this.killableParams = killableParams;
		this.ap = ap;
		this.callback = callback;
	}

	public void onCompleted() {
		if (killableParams) {
			ap.requestFocusInWindow();
		}
		callback.onMessage( 0 );
	}

	final AccountParamLocator owner;
	final boolean killableParams;
	final AccountParamPanel ap;
	final SearchListener callback;
}
