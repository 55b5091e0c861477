/*
 * A page locator that is available only when the client session has trading permission; opening
 * works as in PageLocator.
 */
package feature.search.local.locator;

import feature.selector.SelectorItem;

import jclient.page.Page;

import trader.common.IconRef;
import trader.common.tag.Tag;

class ModuleLocator extends PageLocator {

	ModuleLocator(
			final Page page, 
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {

		super(page, pageClass, selector, tag, info, key);
	}

	@Override
	public boolean isAvailable() {
		return getClient().hasTradingPermission();
	}
}
