package jhotkey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.ClientSession;
import jclient.page.Page;

/** Hotkey action: performs the oats reports page from the main frame. */
public class ShowOatsReportsAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        ClientSession session = ClientSession.getInstance();
        Page.OATS_REPORTS.perform(new ActionEvent(session.getMainFrame(), ActionEvent.ACTION_PERFORMED, "action"),
                session.getWorkspace().getActivePage());
    }
}
