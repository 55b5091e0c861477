/*
 * Action listener that disposes the RiskResetFrame it was built with each time an action event
 * arrives; the event itself is not read.
 */
package talrenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener implements ActionListener {

	final RiskResetFrame frame;

	DisposeActionListener(final RiskResetFrame riskResetFrame) {
		frame = riskResetFrame;
	}

    public void actionPerformed(final ActionEvent event)
    {
        frame.dispose();
    }
}
