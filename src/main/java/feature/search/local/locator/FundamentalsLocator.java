/*
 * Adds nothing to PageLocator: opening and availability both come from the superclass.
 */
package feature.search.local.locator;

import feature.selector.SelectorItem;

import jclient.page.Page;

import trader.common.IconRef;
import trader.common.tag.Tag;

/**
 * Opens the fundamentals page.
 */
class FundamentalsLocator extends PageLocator {

	FundamentalsLocator(
			final Page page,
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {

		// Uses the six-argument constructor, which also takes the key.
		super(page, pageClass, selector, tag, info, key);
	}
}
