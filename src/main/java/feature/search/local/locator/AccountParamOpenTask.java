package feature.search.local.locator;

import feature.search.SearchListener;
import feature.search.animation.ComponentHighlighter;

import jalrotor.AccountPage;

import jtscomponents.AccountParamPanel;

/**
 * Opens the account page on the found parameters and highlights them. The parameters are
 * killable when the page was opened for this search alone.
 */
class AccountParamOpenTask implements Runnable {

	AccountParamOpenTask(
			final AccountParamLocator owner,
			final AccountPage accountPage,
			final SearchListener callback,
			final AccountParamPanel ap) {
		this.owner = owner;
		this.accountPage = accountPage;
		this.callback = callback;
		this.ap = ap;
	}

	public void run() {
		boolean killable = !accountPage.isShowing();
		owner.getClient().getFactoryRegistry().lookup( AccountPage.class).getHandle().show( null);
		accountPage.showParam( ap);
		ComponentHighlighter.highlight(
				ap,
				"account parameters: " + AccountParamLocator.getAccountName( owner),
				AccountParamLocator.createCompletionFor( owner, callback, ap, killable));
	}

	final AccountParamLocator owner;
	final AccountPage accountPage;
	final SearchListener callback;
	final AccountParamPanel ap;
}
