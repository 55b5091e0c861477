package feature.search.animation;

import feature.selector.menu.DynamicMenuItem;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jutils.thread.DelayedExecutor;

/** Opens a sub menu, making its items first if it is dynamic, and lets the user see it open. */
public class MenuExpandAnimation {
	static final int DURATION = 200;

	private final JMenuItem item;
	private final CompletionListener completion;

	public MenuExpandAnimation(final JMenuItem item, final CompletionListener completion) {
		this.item = item;
		this.completion = completion;
	}

	public void start() {
		if (item instanceof DynamicMenuItem) {
			((DynamicMenuItem) item).expand();
		}
		if (item instanceof JMenu && item.isShowing()) {
			((JMenu) item).setPopupMenuVisible(true);
		}
		DelayedExecutor.schedule(DURATION, completion::onCompleted);
	}
}
