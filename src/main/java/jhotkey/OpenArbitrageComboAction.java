package jhotkey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.ClientSession;
import jclient.page.Page;

/** Hotkey action: performs the arbitrage combo page from the main frame. */
public class OpenArbitrageComboAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        ClientSession session = ClientSession.getInstance();
        Page.ARBITRAGE_COMBO.perform(new ActionEvent(session.getMainFrame(), ActionEvent.ACTION_PERFORMED, "action"),
                session.getWorkspace().getActivePage());
    }
}
