/*
 * Rebuilds an ExecPanel combo box when its model reports a change, while keeping the user's
 * choice. It saves the current selection and gives the combo a fresh model built from the panel's
 * items. It then reselects the saved item by matching its text, and queues a refresh task to run
 * later.
 */
package talrenex;

import javax.swing.DefaultComboBoxModel;

import jutils.Logger2;
import trader.cm.ModelListener;

class ComboBoxSync implements ModelListener {

	private Object selected;
	final ExecPanel owner;
	
	ComboBoxSync(ExecPanel paramExecPanel) {
		owner = paramExecPanel;
	}

	/**
	 * The selection is read before refreshModel runs, because the new model carries its own
	 * selection.
	 */
	public void onSelectionChanged() {
		selected = ExecPanel.getCombo(owner).getSelectedItem();
		refreshModel();
		restoreSelection();
		scheduleUpdate();
	}

	private void scheduleUpdate() {
		Logger2.runLater(new ComboRefreshTask(this));
	}

	private void restoreSelection() {
		if (selected != null) {
			for (int i = 0; i < ExecPanel.getCombo(owner).getItemCount(); i++) {
				// Items are matched by toString, so a new object with the same text counts as the
				// same choice.
				boolean same = this.selected.toString().equals(
						ExecPanel.getCombo(owner).getItemAt(i)
								.toString());
				if (same) {
					ExecPanel.getCombo(owner).setSelectedIndex(i);
					break;
				}
			}
		}

		if (ExecPanel.getCombo(owner).getSelectedIndex() >= 0) {
			return;
		}

		// When nothing matched, the first item is chosen; an empty list leaves no selection.
		if (ExecPanel.getCombo(owner).getItemCount() > 0) {
			ExecPanel.getCombo(owner).setSelectedIndex(0);
		}
	}

	private void refreshModel() {
		DefaultComboBoxModel model = new DefaultComboBoxModel(
				ExecPanel.getItems(owner));
		ExecPanel.getCombo(owner).setModel(model);
	}
}
