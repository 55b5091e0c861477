/*
 * Panel action built with an ExecPanel, a tag and a help topic; performing it calls the inherited
 * refresh method.
 */
package talrenex;

import java.awt.event.ActionEvent;

import jhelp.HelpTopic;
import trader.common.tag.ActionTag;

@SuppressWarnings("serial")
class RefreshAction extends PanelAction {

	final ExecPanel owner;

	RefreshAction(ExecPanel prm1, ActionTag prm2, HelpTopic prm3) {
		super(prm2, prm3);
		owner = prm1;
	}

	@Override
	public void perform(ActionEvent e) {
		refresh();
	}
}
