package feature.search.recorder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import jutils.Logger2;

/**
 * Menu items carry their tag as the client property TAG. The recorder shows popup menus for the
 * search, finds and marks their items and selects them as the user would.
 */
public class MenuRecorder {
	public static final String TAG = "menu.tag";

	public static String getTag(final Component comp) {
		return comp instanceof JComponent ? (String) ((JComponent) comp).getClientProperty(TAG) : null;
	}

	/** Tags are compared trimmed and in lower case. */
	public static String normalizeTag(final String tag) {
		return tag == null ? null : tag.trim().toLowerCase();
	}

	/** The first component of the class inside the container, depth first, or null. */
	public static Component findChild(final Class<?> cls, final Container container) {
		for (Component child : container.getComponents()) {
			if (cls.isInstance(child)) {
				return child;
			}
			if (child instanceof Container) {
				Component found = findChild(cls, (Container) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Marks the item in bold; an item of a sub menu marks the menu that leads to it as well. */
	public static void markItem(final JMenuItem item, final boolean inSubMenu) {
		item.setFont(item.getFont().deriveFont(Font.BOLD));
		if (inSubMenu) {
			Component menu = ((JPopupMenu) item.getParent()).getInvoker();
			menu.setFont(menu.getFont().deriveFont(Font.BOLD));
		}
	}

	/** Selects the item in the popup menu, through the sub menus that lead to it. */
	public static void selectItem(final JPopupMenu menu, final JMenuItem item) {
		List<MenuElement> path = new ArrayList<MenuElement>();
		path.add(item);
		Container parent = item.getParent();
		while (parent != menu && parent instanceof JPopupMenu) {
			JMenu subMenu = (JMenu) ((JPopupMenu) parent).getInvoker();
			path.add((JPopupMenu) parent);
			path.add(subMenu);
			parent = subMenu.getParent();
		}
		path.add(menu);
		Collections.reverse(path);
		MenuSelectionManager.defaultManager().setSelectedPath(path.toArray(new MenuElement[path.size()]));
	}

	/** Shows the menu under the component and lets the handler search it. */
	public static void showPopup(
			final JPopupMenu menu,
			final String tag,
			final Component invoker,
			final PopupHandler handler) {
		menu.show(invoker, 0, invoker.getHeight());
		Logger2.log("Search shows the menu for " + tag);
		handler.scheduleSearch(menu);
	}
}
