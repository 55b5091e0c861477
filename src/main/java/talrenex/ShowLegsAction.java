/*
 * Action whose performAction calls onShowLegs on the ExecPanel passed to its constructor, with its
 * text handed to TraderAction.
 */
package talrenex;

import java.awt.event.ActionEvent;

import trader.action.TraderAction;

class ShowLegsAction extends TraderAction 
{
	final ExecPanel panel;
	ShowLegsAction(ExecPanel execPanel, String text) {
		super(text);
		panel = execPanel;
	}

	//---------------------------------------------------------------------------
	@Override
	public void performAction( ActionEvent e)
	{ panel.onShowLegs(); }
}
