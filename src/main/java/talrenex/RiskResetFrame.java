package talrenex;

import javax.swing.JFrame;

/** The risk-reset dialog; DisposeActionListener closes it. Nothing opens it. */
@SuppressWarnings("serial")
class RiskResetFrame extends JFrame {
}
