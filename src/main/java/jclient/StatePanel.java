package jclient;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

/** Shows whether the session is connected, as of its last refresh. */
public class StatePanel extends JPanel {
    private final JLabel state = new JLabel();

    public StatePanel() {
        add(state);
    }

    public void refresh() {
        ClientSession session = ClientSession.getInstance();
        state.setText(Language.getText(session != null && session.isConnected() ? "Connected" : "Disconnected"));
    }
}
