/*
 * Gathers the fired alarms of every contract the session's contract manager holds and shows them
 * together in one warning dialog over the main frame. The gathering happens on the calling thread
 * and the dialog is built later on the event thread. A call that finds nothing fired shows
 * nothing.
 */
package jclient;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Shows the alarms that fired since the last time, in a dialog of their own. */
public class TriggerListener {
    private final ClientSession session;

    public TriggerListener(ClientSession session) {
        this.session = session;
    }

    public void onTriggered() {
        // Declared final so the Runnable below can read the list after this method returns.
        final List<Alarm> fired = new ArrayList<Alarm>();
        for (ContractDetails contract : session.getContractManager().getContracts()) {
            Alarms alarms = contract.getMarketData().getAlarms();
            // A contract whose market data has no alarms is skipped.
            if (alarms != null) {
                fired.addAll(alarms.takeFired());
            }
        }
        if (fired.isEmpty()) {
            return;
        }
        // The dialog is built and shown on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                StringBuilder text = new StringBuilder();
                for (Alarm alarm : fired) {
                    // Each alarm goes on its own line, and the trim below drops the trailing
                    // newline.
                    text.append(alarm).append('\n');
                }
                JDialog dialog = new JOptionPane(text.toString().trim(), JOptionPane.WARNING_MESSAGE)
                        .createDialog(session.getMainFrame(), "Alarm");
                // The dialog is non-modal, so it does not block the main frame while it is open.
                dialog.setModal(false);
                dialog.setVisible(true);
            }
        });
    }
}
