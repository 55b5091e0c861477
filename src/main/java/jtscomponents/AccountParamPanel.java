package jtscomponents;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** The parameters of one account; their table comes with the account area. */
public class AccountParamPanel extends JPanel {
    private final String accountName;

    public AccountParamPanel(String accountName) {
        super(new BorderLayout());
        this.accountName = accountName;
        add(new JLabel("Account parameters: " + accountName), BorderLayout.NORTH);
    }

    public String getAccountName() {
        return accountName;
    }
}
