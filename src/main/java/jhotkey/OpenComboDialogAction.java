package jhotkey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.ClientSession;
import jclient.page.Page;

/** Hotkey action: performs the combo dialog page from the main frame. */
public class OpenComboDialogAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        ClientSession session = ClientSession.getInstance();
        Page.COMBO_DIALOG.perform(new ActionEvent(session.getMainFrame(), ActionEvent.ACTION_PERFORMED, "action"),
                session.getWorkspace().getActivePage());
    }
}
