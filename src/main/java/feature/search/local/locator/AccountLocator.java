/*
 * A page locator for the account page that is available only when the client session has trading
 * or account permission; opening works as in PageLocator.
 */
package feature.search.local.locator;

import feature.selector.SelectorItem;

import jclient.page.Page;

import trader.common.IconRef;
import trader.common.tag.Tag;

class AccountLocator extends PageLocator {

	AccountLocator(
			final Page page, 
			final SelectorItem selector,
			final Tag tag,
			final IconRef info,
			final String key) {
		
		super(page, selector, tag, info, key);
	}

	@Override
	public boolean isAvailable() {
		return getClient().hasTradingPermission() || getClient().hasAccountPermission();
	}
}
