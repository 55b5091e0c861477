/*
 * Sends every action event to Blotter.handleAction for the blotter given at construction; the
 * event itself is not read.
 */
package feature.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlotterActionListener implements ActionListener
{
	final Blotter blotter;

	BlotterActionListener(Blotter blotter)
	{
		this.blotter = blotter;
	}

	public void actionPerformed(ActionEvent e)
	{
		Blotter.handleAction(blotter);
	}
}
