package jhelp;

import java.awt.event.ActionEvent;

import trader.action.PanelAction;

/** Panel actions that open a topic of the user's guide. */
public class HelpActions {
    public static PanelAction create(final String topic) {
        return new PanelAction("?") {
            public void actionPerformed(ActionEvent e) {
                jutils.Logger2.log("help: " + topic);
            }
        };
    }
}
