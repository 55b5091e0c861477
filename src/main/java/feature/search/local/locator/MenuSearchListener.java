/*
 * Searches a popup menu for the item whose recorded tag matches a target tag, and highlights it
 * when found. scheduleSearch queues a MenuSearchTask after a delay. searchMenu scans one menu
 * level and either highlights the match, whose completion then marks and selects it, or expands
 * the first dynamic menu item and continues in its submenu through a SubMenuCompletion. The static
 * accessors let those helper classes reach the listener's menu, its completion and the search
 * itself.
 */
package feature.search.local.locator;

import feature.search.animation.CompletionListener;
import feature.search.animation.ComponentHighlighter;
import feature.search.animation.MenuExpandAnimation;
import feature.search.recorder.MenuRecorder;
import feature.search.recorder.PopupHandler;
import feature.selector.menu.DynamicMenuItem;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jutils.Logger2;
import jutils.thread.DelayedExecutor;

final class MenuSearchListener
implements PopupHandler {

	public MenuSearchListener(
			final AccountColumnDef owner,
			final CompletionListener completion,
			final JPopupMenu menu,
			final String tag) {
		
		this.owner = owner;
		this.completion = completion;
		this.menu = menu;
		this.tag = tag;
	}
	
	/**
	 * Search the menu item after a delay
	 */
	public void scheduleSearch(final JComponent comp) {
		DelayedExecutor.schedule( 250, new MenuSearchTask(this, comp));
	}
	
	private boolean searchMenu(
		final Container container,
		final CompletionListener completion) {
		
		// Search in the popup menu of a menu
		Container pmenu = container instanceof JMenu
				? ((JMenu) container).getPopupMenu()
				: container;
		if (pmenu == null) {
			return false;
		}
		
		// Items are scanned in order, and the tag is compared before the dynamic check. The first
		// match or the first DynamicMenuItem ends the scan, so items after a dynamic item are
		// never compared.
		for (int i = 0; i < pmenu.getComponentCount(); i++) {

			Component comp = pmenu.getComponent(i);
			String accountTag = MenuRecorder.getTag(comp);
			if (Logger2.isEqual( tag, MenuRecorder.normalizeTag( accountTag))) {
				// When the matched item contains a JButton, the button is highlighted and
				// completed instead of the item itself; the match must therefore be a Container.
				Component jb = MenuRecorder.findChild(JButton.class, (Container) comp);
				Component complete = jb == null 
					? comp
					: jb;
			
				// Highlight the matching item
				ComponentHighlighter.highlight(
					(JComponent) complete,
					"menu tag: "  + tag,
					new MenuItemCompletion(
						this,
						complete,
						pmenu,
						completion));
				return true;
			}
			if (comp instanceof DynamicMenuItem) {
				// Expand the sub menu and search it
				new MenuExpandAnimation( 
						(JMenuItem) comp,
						new SubMenuCompletion(this, pmenu, completion)).start();
				return true;
			}
		}
		// False means this level held neither a matching item nor a dynamic item to expand.
		return false;
	}

	static CompletionListener getCompletion(MenuSearchListener listener) {
		return listener.completion;
	}

	static boolean searchMenuOf(MenuSearchListener listener, Container container, CompletionListener completion) {
		return listener.searchMenu(container, completion);
	}

	static JPopupMenu getMenu(MenuSearchListener listener) {
		return listener.menu;
	}
	
	final AccountColumnDef owner;
	private final String tag;
	private final CompletionListener completion;
	private final JPopupMenu menu;
}
