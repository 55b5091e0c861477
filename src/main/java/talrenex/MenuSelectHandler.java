/*
 * Menu listener that has its ExecPanel owner update its menu whenever the menu is selected.
 */
package talrenex;

import javax.swing.event.MenuEvent;

import jtscomponents.MenuAdapter;

class MenuSelectHandler extends MenuAdapter {
	
	final ExecPanel owner;

	MenuSelectHandler(ExecPanel prm) {
		owner = prm;
	}

	@Override
	public void menuSelected(MenuEvent e) {
		ExecPanel.updateMenu(owner);
	}
}
