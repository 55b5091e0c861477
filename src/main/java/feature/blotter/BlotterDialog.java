package feature.blotter;

import java.awt.Frame;

import javax.swing.JDialog;

/** A dialog of the blotter, owned by its frame, under the title given (none for null). */
@SuppressWarnings("serial")
class BlotterDialog extends JDialog {
    BlotterDialog(Frame owner, String title) {
        super(owner, title);
    }
}
