package jcomb;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.ContractDetails;

import ji18n.Language;

import trader.common.ValidationException;

/**
 * Asks whether a request for quote is hedged delta neutral, and at what delta and underlying
 * price. While the box is checked, OK needs both numbers.
 */
public class DeltaNeutralPanel extends JPanel {
    private final JButton okButton;
    private final JCheckBox deltaNeutral = new JCheckBox(Language.get("Delta_neutral"));
    private final JTextField delta = new JTextField(6);
    private final JTextField underlyingPrice = new JTextField(8);
    private ContractDetails contract;

    public DeltaNeutralPanel(JButton okButton) {
        super(new GridLayout(0, 2));
        this.okButton = okButton;
        add(deltaNeutral);
        add(new JLabel());
        add(new JLabel(Language.get("Delta")));
        add(delta);
        add(new JLabel(Language.get("Underlying_price")));
        add(underlyingPrice);
    }

    public void setContract(ContractDetails contract) {
        this.contract = contract;
    }

    public boolean isDeltaNeutral() {
        return deltaNeutral.isSelected();
    }

    private static double number(JTextField field) {
        try {
            return Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public void validateInput() throws ValidationException {
        if (isDeltaNeutral() && (Double.isNaN(getDelta()) || Double.isNaN(getUnderlyingPrice()))) {
            throw new ValidationException(Language.get("Invalid_delta"));
        }
    }

    /** The delta entered; 0 when not hedged. */
    public double getDelta() {
        return isDeltaNeutral() ? number(delta) : 0;
    }

    public double getUnderlyingPrice() {
        return isDeltaNeutral() ? number(underlyingPrice) : 0;
    }

    /** The leg the hedge trades: the contract's own, one to one. */
    public ComboLeg getHedgeLeg() {
        return new ComboLeg(contract, 1);
    }

    /** The hedge contract is the underlying's, which this panel does not resolve. */
    public elrelin.Contract getHedgeContract() {
        return null;
    }

    /** Forgets what was entered. */
    public void cancel() {
        deltaNeutral.setSelected(false);
        delta.setText("");
        underlyingPrice.setText("");
        okButton.setEnabled(true);
    }
}
