/*
 * A modal dialog over the six alarm slots of one contract. The constructor loads each slot's
 * current level into a field, OK runs apply, and Cancel disposes. Because the dialog is modal,
 * setVisible in showDialog returns only after the dialog closes, and the confirmed flag tells the
 * two exits apart.
 */
package jtscomponents;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.Alarm;
import jclient.Alarms;
import jclient.ContractDetails;

import jmarketrules.MarketRules;

/**
 * Edits a contract's alarms: a high and a low level for last, bid and ask, each rounded by the
 * market rules, and whether the alarms are on. An empty field has no alarm.
 */
public class AlarmDialog extends JDialog {
    private static final String[] ROWS = {"Last", "Bid", "Ask"};

    private final Alarms alarms;
    private final MarketRules rules;
    private final ContractDetails contract;
    /**
     * Two fields per row: slot 2r is row r's high level and 2r+1 its low. For example, slot 3 is
     * the Bid low.
     */
    private final JTextField[] levels = new JTextField[ROWS.length * 2];
    private final JCheckBox enabled = new JCheckBox("Enabled");
    private boolean confirmed;

    public AlarmDialog(Frame owner, Alarms alarms, MarketRules rules, ContractDetails contract) {
        super(owner, "Alarms: " + contract.getSymbol(), true);
        this.alarms = alarms;
        this.rules = rules;
        this.contract = contract;
        // Three grid columns hold a row label, then High, then Low. The blank label fills the
        // header's corner cell.
        JPanel grid = new JPanel(new GridLayout(0, 3, 4, 4));
        grid.add(new JLabel(""));
        grid.add(new JLabel("High"));
        grid.add(new JLabel("Low"));
        for (int slot = 0; slot < levels.length; slot++) {
            // The row label goes in before each even slot, so each grid row reads label, high,
            // low.
            if (slot % 2 == 0) {
                grid.add(new JLabel(ROWS[slot / 2]));
            }
            Alarm alarm = alarms.get(slot);
            levels[slot] = new JTextField(alarm == null ? "" : String.valueOf(alarm.getValue()), 8);
            grid.add(levels[slot]);
        }
        enabled.setSelected(alarms.isEnabled());
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(enabled);
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(grid, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** Shows the dialog until it is closed; true when OK took the levels. */
    public boolean showDialog() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return confirmed;
    }

    /** A level that is not a number keeps the dialog open. */
    private void apply() {
        // Every field is parsed into this scratch array before any slot is written. One bad entry
        // therefore leaves all alarms and the enabled flag unchanged.
        Alarm[] set = new Alarm[levels.length];
        try {
            for (int slot = 0; slot < levels.length; slot++) {
                String text = levels[slot].getText().trim();
                // Even (high) slots take condition index 1 and odd (low) slots index 0. For
                // example, slot 4, the Ask high, uses FIELDS[4] and CONDITIONS[1]. The typed
                // number is rounded by the market rules before it is stored.
                set[slot] = text.length() == 0 ? null : new Alarm(Alarms.FIELDS[slot],
                        Alarm.CONDITIONS[slot % 2 == 0 ? 1 : 0], rules.roundPrice(Double.parseDouble(text)), false, contract, 1e-09);
            }
        } catch (NumberFormatException e) {
            // The beep is the only feedback. The dialog stays open with the text as typed.
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        for (int slot = 0; slot < levels.length; slot++) {
            alarms.set(slot, set[slot]);
        }
        alarms.setEnabled(enabled.isSelected());
        // Set before dispose, so that showDialog, whose setVisible returns once the dialog closes,
        // reports true.
        confirmed = true;
        dispose();
    }
}
