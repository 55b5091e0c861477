/*
 * Runs when the highlight of a matched menu item finishes: it marks the item and selects it in the
 * owner's popup menu, then passes control to the next completion listener in the chain.
 */
package feature.search.local.locator;

import feature.search.animation.CompletionListener;
import feature.search.recorder.MenuRecorder;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;

class MenuItemCompletion 
implements CompletionListener {

	MenuItemCompletion(
			final MenuSearchListener owner,
			final Component item,
			final Container parent,
			final CompletionListener next) {
		
		this.owner = owner;
		this.item = item;
		this.parent = parent;
		this.next = next;
	}
	
	public void onCompleted() {
		
		// Mark the menu item and select it in the popup menu
		if ( item instanceof JMenuItem) {
			// The second argument is true when the item was found in a container other than the
			// owner's top popup menu, such as an expanded submenu.
			MenuRecorder.markItem( (JMenuItem) item, parent != MenuSearchListener.getMenu( owner) );
			MenuRecorder.selectItem( MenuSearchListener.getMenu( owner), (JMenuItem) item);
		}
		
		// The next listener is called even when the component is not a JMenuItem, so the chain
		// always continues.
		next.onCompleted();
	}

	final MenuSearchListener owner;
	final Component item;
	final Container parent;
	final CompletionListener next;
}
