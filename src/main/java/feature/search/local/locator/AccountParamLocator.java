/*
 * Finds an account parameter panel by account name on the account page and opens it after a short
 * delay, reporting progress to a search listener. A missing panel ends the search with a text
 * message. Otherwise an AccountParamOpenTask is scheduled, and it reaches the locator through the
 * static helpers, which expose the account name and build an AccountParamCompletion.
 */
package feature.search.local.locator;

import feature.search.SearchListener;
import feature.search.animation.CompletionListener;

import jalrotor.AccountPage;

import jtscomponents.AccountParamPanel;

import jutils.thread.DelayedExecutor;

/**
 * Locates account param table by account name
 */
public class AccountParamLocator 
extends BaseLocator {

	public AccountParamLocator(
			final String accountName) {
		
		this.accountName = accountName;
	}

	/**
	 * Open the account param
	 */
	public void execute(final SearchListener callback) {
		
		AccountPage accountPage = getClient().getFactoryRegistry().getAccountPage();
		final AccountParamPanel ap = accountPage.findParam( accountName, 1);
		if ( ap == null ) {
			callback.onMessage( "Account parameter not found:" + accountName);
			return;
		}
		// Message 1 is sent as soon as the task is scheduled, not when the task runs.
		DelayedExecutor.schedule(50, new AccountParamOpenTask(this, accountPage, callback, ap));
		callback.onMessage( 1 );
	}
	
	private CompletionListener createCompletion(
			final SearchListener callback, 
			final AccountParamPanel ap,
			final boolean killableParams) {
		
		return new AccountParamCompletion(this, killableParams, ap, callback);
	}

	/**
	 * These static accessors let the task and completion classes in this package reach the private
	 * name and the completion factory.
	 */
	static String getAccountName(AccountParamLocator locator) {
		return locator.accountName;
	}

	static CompletionListener createCompletionFor(
			AccountParamLocator locator,
			SearchListener callback,
			AccountParamPanel ap,
			boolean killableParams) {
		return locator.createCompletion(callback, ap, killableParams);
	}
	
	private final String accountName;
}
