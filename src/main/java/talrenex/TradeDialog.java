package talrenex;

import javax.swing.JDialog;

/** The trade options dialog: its actions open the options panel in it (OpenPanelAction) and close it (CloseAction). */
@SuppressWarnings("serial")
class TradeDialog extends JDialog {
}
