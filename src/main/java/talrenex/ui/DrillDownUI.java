package talrenex.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicLabelUI;

/** The look of a drill-down marker cell: its marker (+, -, a tree connector) centred. */
public class DrillDownUI extends BasicLabelUI {
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        ((JLabel) c).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
