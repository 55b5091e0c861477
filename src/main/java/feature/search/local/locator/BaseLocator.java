/*
 * Supplies locator defaults: no key, no title, the shared client session singleton, and a
 * completion that reports back to the search listener through CallbackCompletion.
 */
package feature.search.local.locator;

import feature.search.Locator;
import feature.search.SearchListener;
import feature.search.animation.CompletionListener;

import jclient.ClientSession;

/**
 * Base class for all locators, provide commonly used function 
 */
public abstract class BaseLocator implements Locator {

	public String getKey() {
		return null;
	}
	
	public String getTitle() {
		return null;
	}
	
	protected  ClientSession getClient() {
		return  ClientSession.getInstance();
	}
	
	protected CompletionListener createAnimation( final SearchListener callback ) {
		return new CallbackCompletion(this, callback);
	}
	
	/**
	 * TablePopupTask increments this counter only while Logger2.flowFlag is set.
	 */
	public static int flowCounter;
}
