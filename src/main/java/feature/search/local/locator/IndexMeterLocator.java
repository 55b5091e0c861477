package feature.search.local.locator;

import feature.selector.SelectorItem;

import jclient.page.Page;

import trader.common.IconRef;
import trader.common.tag.Tag;

/**
 * Opens the index meter page through its factory; it has no page of its own to dispatch.
 */
class IndexMeterLocator extends PageLocator {

	IndexMeterLocator(
			final Page page,
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info) {

		super(page, pageClass, selector, tag, info);
	}
}
