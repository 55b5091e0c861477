/*
 * A page locator without a key, and therefore disabled, that is available only when the client
 * session has OATS enabled.
 */
package feature.search.local.locator;

import feature.selector.SelectorItem;

import jclient.page.Page;

import trader.common.IconRef;
import trader.common.tag.Tag;

class ServiceLocator extends PageLocator {

	ServiceLocator(
			final Page page,
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info) {

		super(page, pageClass, selector, tag, info);
	}
	
	@Override
	public boolean isAvailable() {
		return getClient().isOatsEnabled();
	}
}
