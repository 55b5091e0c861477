/*
 * Opens help instead of a page. The locator is available only when the help manager reports that
 * help is available, and executing it shows help and then sends message 1 to the search listener.
 */
package feature.search.local.locator;

import feature.search.SearchListener;
import feature.selector.SelectorItem;

import jclient.page.Page;

import jhelp.HelpManager;

import trader.common.IconRef;
import trader.common.tag.Tag;

/**
 * Help locator, shows the help
 *
 */
class HelpLocator extends PageLocator {

	HelpLocator(
			final boolean enabled,
			final Page page, 
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {
		// Passes on the caller's enabled flag; helpLocator sets it to false.
		super(enabled, page, pageClass, selector, tag, info, key);
	}

	@Override
	public boolean isAvailable() {
		return HelpManager.getInstance().isAvailable();
	}

	@Override
	public void execute(SearchListener callback) {

		HelpManager.getInstance().show( true);
		callback.onMessage( 1 );
	}
}
