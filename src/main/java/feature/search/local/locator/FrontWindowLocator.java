package feature.search.local.locator;

import feature.search.SearchListener;
import feature.selector.SelectorItem;

import jclient.page.Page;

import trader.common.IconRef;
import trader.common.tag.Tag;

/**
 * Locates the application main window
 * and give focus to the window
 */
class FrontWindowLocator extends PageLocator {

	FrontWindowLocator(
			final Page page, 
			final Class<?> pageClass, 
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {

		super(page, pageClass, selector, tag, info, key);
	}

	/**
	 * Ignores page and class and only raises the main window. It reports 1, where
	 * PageLocator.execute reports 0.
	 */
	@Override
	public void execute(SearchListener callback) {
		
		// Just bring the main window to front
		getClient().getMainFrame().toFront();
		callback.onMessage( 1 );
	}
}
