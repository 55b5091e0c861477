/*
 * Panel section that builds the Reset and Enable buttons from their actions, stores each button on
 * the RiskResetFrame, and lays them out with a spacer between them.
 */
package talrenex;

import javax.swing.JPanel;

import jcolumn.PanelSection;

import trader.common.UiUtils;
import trader.common.tag.ColumnTags;

class ColumnPanelBuilder extends PanelSection {

	final RiskResetFrame dialog;

	ColumnPanelBuilder(final RiskResetFrame e, final String s) {
		super(s);
		dialog = e;
	}

	@Override
	protected void buildContent(final JPanel panel) {
		final ResetAction resetAction = new ResetAction(
				this, ColumnTags.RESET.getText());
		// The button is stored on the dialog first and then read back from it, so the panel holds
		// the same instance that the dialog keeps.
		RiskResetFrame.setResetButton(dialog, resetAction.createButton());

		panel.add(RiskResetFrame.getResetButton(dialog));
		panel.add(UiUtils.createSpacer());

		final EnableAction enableListener = new EnableAction(
				this, ColumnTags.ENABLE.getText());
		RiskResetFrame.setEnableButton(dialog, enableListener.createButton());

		panel.add(RiskResetFrame.getEnableButton(dialog));
	}
}
