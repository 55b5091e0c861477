package feature.search.local.locator;

import feature.selector.SelectorItem;

import jclient.page.Page;

import trader.common.IconRef;
import trader.common.tag.Tag;

/**
 * Opens the exercise page; exercising options is trading, so it needs trading permission.
 */
class ExerciseLocator extends PageLocator {

	ExerciseLocator(
			final boolean enabled,
			final Page page,
			final Class<?> pageClass,
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {

		super(enabled, page, pageClass, selector, tag, info, key);
	}

	@Override
	public boolean isAvailable() {
		return getClient().hasTradingPermission();
	}
}
