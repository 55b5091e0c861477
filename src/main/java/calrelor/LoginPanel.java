/*
 * Swing panel with a titled border holding a user name field and a password field, each beside
 * localized label text and sized through GatewaySettingsFrame; callers read the entered values and
 * attach one action listener to both fields, so Enter in either field fires it.
 */
package calrelor;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ji18n.Language;

class LoginPanel extends JPanel {
    private JTextField userNameField = new JTextField(20);
    private JPasswordField passwordField = new JPasswordField(20);

    LoginPanel(String title) {
        // The grid fills row by row, left to right, so the order of the add calls below puts each
        // label beside its own field.
        setLayout(new GridLayout(2, 2));
        JLabel userNameLabel = new JLabel(Language.getText("User_Name"));
        JLabel passwordLabel = new JLabel(Language.getText("Password"));
        GatewaySettingsFrame.applyFieldSizeTo(userNameLabel);
        GatewaySettingsFrame.applyFieldSizeTo(passwordLabel);
        GatewaySettingsFrame.applyFieldSizeTo(userNameField);
        GatewaySettingsFrame.applyFieldSizeTo(passwordField);
        add(userNameLabel);
        add(userNameField);
        add(passwordLabel);
        add(passwordField);
        setBorder(new TitledBorder(title));
    }
    void addListener(ActionListener listener) {
        userNameField.addActionListener(listener);
        passwordField.addActionListener(listener);
    }
    String getUserName() {
        return userNameField.getText();
    }
    String getPassword() {
        // Copies the password field's char array into a new String.
        return new String(passwordField.getPassword());
    }
    static JPasswordField getPasswordField(LoginPanel panel) {
        return panel.passwordField;
    }
    static JTextField getUserNameField(LoginPanel panel) {
        return panel.userNameField;
    }
}
