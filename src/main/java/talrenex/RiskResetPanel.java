package talrenex;

import javax.swing.JPanel;

/** The risk-reset dialog's panel; its values are the listeners' amounts (ValueGetter). */
@SuppressWarnings("serial")
class RiskResetPanel extends JPanel {
}
