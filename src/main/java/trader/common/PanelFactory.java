package trader.common;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** Panels of a row or column of components. */
public class PanelFactory {
    /** A panel laying its components out along the BoxLayout axis. */
    public static JPanel createBoxPanel(int axis) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, axis));
        return panel;
    }

    /** The gap between a label and its field. */
    public static Component createGap() {
        return Box.createHorizontalStrut(4);
    }
}
