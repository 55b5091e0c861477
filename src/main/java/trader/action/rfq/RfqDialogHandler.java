package trader.action.rfq;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the RFQ dialog's window cancels it. */
class RfqDialogHandler extends WindowAdapter {
    final RfqDialog dialog;

    RfqDialogHandler(RfqDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.onCancel();
    }
}
