/*
 * Action listener that copies the selected state of the panel's main end-point check box into the
 * active flag of the main end point in the panel's connection config.
 */
package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainEndPointToggleListener implements ActionListener {
    final ConnectionSettingsPanel panel;

    MainEndPointToggleListener(ConnectionSettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.getConnectionConfig().mainEndPoint().setActive(ConnectionSettingsPanel.getMainEndPointCheckBox(this.panel).isSelected());
    }
}
