/*
 * Goes on with a menu search after a dynamic sub menu has expanded, searching the first dynamic
 * child of the parent menu with the completion passed in.
 */
package feature.search.local.locator;

import feature.search.animation.CompletionListener;
import feature.search.recorder.MenuRecorder;
import feature.selector.menu.DynamicMenuItem;

import java.awt.Container;

import jutils.Logger2;

/** Goes on searching in the dynamic sub menu just expanded, the first one of the menu. */
class SubMenuCompletion implements CompletionListener {

	SubMenuCompletion(
			final MenuSearchListener owner,
			final Container pmenu,
			final CompletionListener completion) {
		this.owner = owner;
		this.pmenu = pmenu;
		this.completion = completion;
	}

	public void onCompleted() {
		// Casting the found child fails with ClassCastException unless it is a Container or null.
		Container subMenu = (Container) MenuRecorder.findChild( DynamicMenuItem.class, pmenu);
		if (!MenuSearchListener.searchMenuOf( owner, subMenu, completion)) {
			Logger2.log("Search found no menu item");
		}
	}

	final MenuSearchListener owner;
	final Container pmenu;
	final CompletionListener completion;
}
