package feature.search.local.locator;

import feature.selector.SelectorItem;

import jclient.page.Page;

import trader.common.IconRef;
import trader.common.tag.Tag;

/**
 * Opens the time and sales page, which has no page class: it dispatches only.
 */
class TimeSalesLocator extends PageLocator {

	TimeSalesLocator(
			final boolean enabled,
			final Page page,
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {

		super(enabled, page, pageClass, selector, tag, info, key);
	}
}
