/*
 * Forwards combo box actions to the owning ExecPanel, passing the item now selected to its static
 * select hook.
 */
package talrenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectListener implements ActionListener {

	final ExecPanel owner;

	ComboSelectListener(ExecPanel prm) {
		owner = prm;
	}

	public void actionPerformed(ActionEvent ev) {
		ExecPanel.select(owner, ExecPanel.getCombo(owner).getSelectedItem());
	}
}
