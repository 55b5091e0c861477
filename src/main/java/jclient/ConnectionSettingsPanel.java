/*
 * A Swing panel with one checkbox, checked at start and labelled from the language resources. Each
 * toggle runs a MainEndPointToggleListener given this panel, which can reach the checkbox through
 * the static accessor and the client context through getConnectionConfig.
 */
package jclient;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclient.login.ClientContext;

import ji18n.Language;

/** The connection settings: whether the main end point of the client's context is active. */
@SuppressWarnings("serial")
class ConnectionSettingsPanel extends JPanel {
    private final JCheckBox mainEndPointCheckBox = new JCheckBox(Language.get("Main_End_Point_Active"), true);

    ConnectionSettingsPanel() {
        mainEndPointCheckBox.addActionListener(new MainEndPointToggleListener(this));
        add(mainEndPointCheckBox);
    }

    /**
     * Looks up the current context on each call; the panel keeps no copy of it.
     */
    ClientContext getConnectionConfig() {
        return ClientContext.current();
    }

    static JCheckBox getMainEndPointCheckBox(ConnectionSettingsPanel panel) {
        return panel.mainEndPointCheckBox;
    }
}
