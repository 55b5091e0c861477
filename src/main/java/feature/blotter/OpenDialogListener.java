/*
 * On any action, opens a new BlotterDialog on the frame of the parent window's owner component,
 * passing null as the second argument, and shows it.
 */
package feature.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener
{
	final BlotterWindow parent;

	OpenDialogListener(BlotterWindow parent)
	{
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e)
	{
		BlotterDialog dialog = new BlotterDialog(parent.ownerComponent.getFrame(), null);
		dialog.setVisible(true);
	}
}
