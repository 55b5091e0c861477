package portfolio2;

import javax.swing.JLabel;

import jclient.Contract2;

/** The details beside a portfolio window's table: the contract or row chosen last. */
class PositionPanel extends JLabel {

    void showContract(Contract2 contract) {
        setText(contract.getDetails().getDescription(true));
    }

    void display(String key, String label) {
        setText(label);
    }
}
