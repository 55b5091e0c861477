/*
 * Shows a login window with two credential rows and a settings panel, and turns an accepted login
 * into a LoginPair for the main window. The settings shown come from a directory, first the user's
 * home, later one picked in a folder dialog; loadSettings points Settings and the shared
 * GatewayConfig at it, loads the file, and falls back to defaults when loading fails. Every button
 * and both rows report to one actionPerformed, which dispatches on the event source. The settings
 * text can be switched into edit mode, where Save Edits parses and writes it back, Restore
 * Defaults resets it and Undo Changes reloads a snapshot taken when editing began.
 */
package calrelor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jclient.login.LoginCredentials;

import ji18n.Language;

import jsetting.Settings;

import jtscomponents.FileChooserDialog;

import jutils.Logger2;

public class GatewaySettingsFrame extends JFrame implements ActionListener
{
    // Tries to make all fields the same size
    private final static Dimension FIELD_SIZE = new Dimension(100,17);

    private MainWindow owner;
    /**
     * Null until a login is accepted in actionPerformed; getSession returns it as is, so callers
     * see null before that.
     */
    private LoginPair session;
    /**
     * settings is the object passed in and is changed in place by every load, reset and undo;
     * savedSettings is the clone taken when edit mode starts and is read only by onUndoEdits.
     */
    private GatewayConfig settings, savedSettings;

    private JButton loginButton = new JButton("Login");
    private JButton cancelButton = new JButton("Cancel");
    private JButton selectButton = new JButton("Select");
    private JButton editButton = new JButton("Edit Settings");
    private JButton restoreButton = new JButton("Restore Defaults");
    private JButton undoButton = new JButton("Undo Changes");

    private LoginPanel orderRoutingRow =
        new LoginPanel("Order Routing");

    private LoginPanel marketDataRow =
        new LoginPanel("Market Data");

    /**
     * This buttonPanel holds Edit, Restore and Undo; the constructor later declares a local
     * buttonPanel for Login and Cancel that shadows this field.
     */
    private JPanel
        settingsPanel = new JPanel(),
        directoryPanel = new JPanel(),
        buttonPanel = new JPanel();

    /**
     * Not editable by the user; its text changes only through loadSettings, for example after a
     * pick in onBrowse.
     */
    private JTextField directoryField = new JTextField(100);

    JTextArea contentArea = new JTextArea();

    /**
     * Stored by loadSettings with a trailing separator added when missing.
     */
    private String settingsDirectory;
    /**
     * True between pressing Edit Settings and leaving edit mode; setEditing keeps the buttons and
     * text area in step with it.
     */
    private boolean editing;

    public GatewaySettingsFrame(MainWindow parent,
        String title, GatewayConfig settings)
    {
        super(title);

        owner = parent;
        this.settings = settings;

        orderRoutingRow.addListener(this);
        marketDataRow.addListener(this);

        loginButton.addActionListener(this);
        cancelButton.addActionListener(this);
        editButton.addActionListener(this);
        selectButton.addActionListener(this);
        restoreButton.addActionListener(this);
        undoButton.addActionListener(this);

        JLabel label = new JLabel(Language.getString("SettingDir"));

        directoryPanel.setLayout(new BoxLayout(
            directoryPanel, BoxLayout.X_AXIS));
        directoryPanel.add(label);
        directoryPanel.add(directoryField);
        directoryPanel.add(selectButton);

        directoryField.setEditable(false);

        buttonPanel.add(editButton);
        buttonPanel.add(restoreButton);
        buttonPanel.add(undoButton);

        // Restore and undo start disabled because they act on edit mode; setEditing enables them.
        restoreButton.setEnabled(false);
        undoButton.setEnabled(false);

        contentArea.setLineWrap(true);
        contentArea.setWrapStyleWord(true);
        // Stays read-only until setEditing(true); its text is the GatewayConfig rendering written
        // by updateContent.
        contentArea.setEditable(false);

        // Loads before the layout is built, so the text area already shows the file contents, or
        // defaults if loading failed, when the window first appears.
        loadSettings(System.getProperty("user.home"));

        settingsPanel.setBorder(
            new TitledBorder("Settings"));
        settingsPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        // One constraints object serves all three adds; each add below resets anchor, fill,
        // weighty and gridy, and GridBagLayout keeps its own copy at add time.
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(2, 2, 0, 0);

        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 1;
        constraints.gridx = 0;
        constraints.gridy = 1;
        settingsPanel.add(directoryPanel, constraints);

        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        // With weights 1, 7 and 1 across the three rows, the text area receives seven ninths of
        // any extra height.
        constraints.weighty = 7;
        constraints.gridx = 0;
        constraints.gridy = 2;
        settingsPanel.add(contentArea, constraints);

        constraints.anchor = GridBagConstraints.SOUTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weighty = 1;
        constraints.gridx = 0;
        constraints.gridy = 3;
        settingsPanel.add(buttonPanel, constraints);

        JPanel loginPanel = new JPanel();
        loginPanel.setLayout(new BoxLayout(loginPanel, BoxLayout.Y_AXIS));
        loginPanel.add(orderRoutingRow);
        loginPanel.add(marketDataRow);
        loginPanel.add(settingsPanel);

        // A new local panel for Login and Cancel placed at the bottom of the frame; the field of
        // the same name was already added inside settingsPanel.
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(loginButton);
        buttonPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add("Center", loginPanel);
        contentPane.add("South", buttonPanel);

        // Offsets the window 70 pixels right and down from the main window, so a parent at (200,
        // 100) puts this frame at (270, 170).
        int x = parent.getX() + 70,
        y = parent.getY() + 70;
        setSize(500, 600);
        setLocation(x,y);

        addWindowListener(new FrameClosingListener(this));

        boolean ynDebug = GatewayAdapter.debugMode;
        if (ynDebug) Logger2.enabled = !Logger2.enabled;
    }

    public LoginPair getSession() { return session; }

    /**
     * Returns true only when the settings file loaded; on a failed load it fills in defaults and
     * returns false, and with debugMode set it changes nothing and returns false. A missing
     * trailing separator is added first, so "/home/u" is stored and shown as "/home/u/" on a
     * Unix-like system.
     */
    public boolean loadSettings(String dir) {
        boolean ynSuccess = true, ynDebug = GatewayAdapter.debugMode;
        if (!ynDebug && !dir.endsWith(File.separator)) dir += File.separator;
        if (!ynDebug) {
            settingsDirectory = dir;

            directoryField.setText(dir);
            Settings.setDirectory(dir);
            settings.setCustomPath(dir);

            boolean ynLoaded = settings.loadFromFile();
            if (!ynDebug && !ynLoaded) ynSuccess = false;
            if (!ynDebug && !ynLoaded) settings.setDefaults(false);

            // The flag only picks the text area's title, file contents versus default settings.
            updateContent(ynSuccess);
        } else {
            ynSuccess = false;
        }
        return ynSuccess;
    }

    /**
     * Login runs for the Login button or an action on either password field; an action on a user
     * name field moves focus to its password field when the name is filled in. Cancel and any
     * unmatched source close through the owner, and with debugMode set every test fails, so any
     * event ends in owner.onWindowClosing().
     */
    public void actionPerformed(ActionEvent event) {
        boolean ynDebug = GatewayAdapter.debugMode;
        Object oItem = event.getSource();

        String orIBID = orderRoutingRow.getUserName(), orPassword =
            orderRoutingRow.getPassword();

        String mdIBID = marketDataRow.getUserName(), mdPassword =
            marketDataRow.getPassword();

        if (!ynDebug && oItem == loginButton
            || !ynDebug && oItem == LoginPanel.getPasswordField(orderRoutingRow)
            || !ynDebug && oItem == LoginPanel.getPasswordField(marketDataRow)) {
            // Refuse only when both user names or both passwords are missing
            if (!ynDebug && Logger2.isBlank(orIBID) && Logger2.isBlank(mdIBID)
                || !ynDebug && Logger2.isBlank(orPassword) && Logger2.isBlank(mdPassword)) {
                JOptionPane.showMessageDialog(
                    this, "Please enter username and password.");
            } else {
                // For example, a filled order routing name and password with an empty market data
                // row passes the check above, and both credential objects are built and
                // initialized anyway.
                LoginCredentials jc1 = new LoginCredentials(
                    orIBID, orPassword), jc2 = new LoginCredentials(mdIBID, mdPassword);

                jc1.initialize();

                jc2.initialize();

                String settingsDirectory = this.settingsDirectory;
                // loadSettings already stores the directory with a trailing separator, so this
                // normally adds nothing.
                if (!ynDebug && !settingsDirectory.endsWith(File.separator)) settingsDirectory += File.separator;

                session = new LoginPair(jc1, jc2, settingsDirectory);
                // Reloads the settings from the chosen directory after the session is built and
                // before the main window is initialized.
                loadSettings(this.settingsDirectory);

                // The frame is hidden rather than disposed before owner.initialize() runs.
                setVisible(false);
                owner.initialize();
            }
        } else if (!ynDebug && oItem == LoginPanel.getUserNameField(orderRoutingRow)){
            if (!ynDebug && !Logger2.isBlank(orIBID)) {
                LoginPanel.getPasswordField(orderRoutingRow).requestFocus();
            }
        } else if (!ynDebug && oItem == LoginPanel.getUserNameField(marketDataRow)){
            if (!ynDebug && !Logger2.isBlank(mdIBID)) {
                LoginPanel.getPasswordField(marketDataRow).requestFocus();
            }
        } else if (!ynDebug && oItem == selectButton) {
            onBrowse();
        } else if (!ynDebug && oItem == editButton) {
            onEdit();
        } else if (!ynDebug && oItem == restoreButton) {
            onRestoreDefaults();
        } else if (!ynDebug && oItem == undoButton) {
            onUndoEdits();
        } else if (!ynDebug && oItem == cancelButton) {
            owner.onWindowClosing();
        } else {
            owner.onWindowClosing();
        }
    }

    /**
     * Renders the shared settings into the text area. Line ends are turned into LF for display;
     * onEdit turns them back into CRLF before parsing.
     */
    private void updateContent(boolean settingsExist) {
        String title =
            settingsExist ? "Settings File Contents" : "Default Settings";

        contentArea.setBorder(new TitledBorder(title));

        String content = settings.toString();

        content = content.replaceAll("\r\n", "\n");
        contentArea.setText(content);
    }

    /**
     * Reached only while editing. It puts back the snapshot and leaves edit mode.
     */
    private void onUndoEdits() {
        boolean ynDebug = GatewayAdapter.debugMode;
        if (!ynDebug && savedSettings != null) {
            // Loaded back into the same object, which the main window and connection manager hold.
            settings.load(new ByteArrayInputStream(savedSettings.toString().getBytes()));
            // The snapshot round-trips through its text form, the same format onEdit passes to
            // load.
            updateContent(true);
        }
        // editing is true whenever this runs, so the toggle leaves edit mode; with no snapshot
        // only the mode changes.
        if (!ynDebug) setEditing(!editing);
    }

    /**
     * Resets the shared object in place without saving; because Restore is enabled only in edit
     * mode, the defaults reach the file when Save Edits parses the text area and calls saveToFile.
     */
    private void onRestoreDefaults() {
        settings.setDefaults(true);
        updateContent(false);
    }

    /**
     * Serves as both Edit Settings and Save Edits, chosen by editing. On save it parses the text
     * into the shared settings, refreshes the view and writes the file when parsing succeeds, or
     * shows an error otherwise; either way the last line toggles edit mode off. On entering edit
     * mode it first clones the settings for undo.
     */
    private void onEdit() {
        boolean ynDebug = GatewayAdapter.debugMode;
        if (!ynDebug && editing) {
            String content = contentArea.getText();

            content = content.replaceAll("\n", "\r\n");

            byte[] buffer = content.getBytes();

            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);

            if (!ynDebug) {
                if (settings.load(bais)) {
                    updateContent(true);
                    settings.saveToFile();
                } else if (!ynDebug) {
                    Logger2.showError(this, "Content did not correctly parse.");
                }
            } else {
                Logger2.showError(this, "Content did not correctly parse.");
            }
        }
        // Keep a copy of the settings when editing starts, for undo
        if (!ynDebug && !editing) {
            // A failed clone is ignored, leaving savedSettings at its earlier value, which is null
            // before the first successful snapshot.
            try { savedSettings = (GatewayConfig) settings.clone(); } catch (CloneNotSupportedException x) { ; }
        }
        if (!ynDebug) setEditing(!editing);
    }

    /**
     * Select is disabled while editing so the directory cannot change under unsaved text; Restore
     * and Undo work only while editing; the label tells which action the next press performs.
     */
    private void setEditing(boolean enable) {
        editing = enable;

        selectButton.setEnabled(!enable);
        restoreButton.setEnabled(enable);
        undoButton.setEnabled(enable);
        contentArea.setEditable(enable);
        editButton.setText(enable ? "Save Edits" : "Edit Settings");
    }

    /**
     * Opens a directory-only chooser starting at the current settings directory and loads settings
     * from the chosen folder; cancelling leaves everything unchanged.
     */
    private void onBrowse() {
        FileChooserDialog dialog = new FileChooserDialog(settingsDirectory);
        dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int i = dialog.showDialog(this, "Select");

        if (i == JFileChooser.APPROVE_OPTION) {
            File file = dialog.getSelectedFile();
            String path = file.getPath();

            // loadSettings adds the trailing separator when the chosen path lacks one.
            loadSettings(path);
        }
    }
    /**
     * Gives the component the shared FIELD_SIZE as its preferred size so fields laid out with it
     * line up.
     */
    private static void applyFieldSize(JComponent component)
    {
        component.setPreferredSize(FIELD_SIZE);
    }

    /**
     * Static package-level accessor for the frame's private owner.
     */
    static MainWindow getOwner(GatewaySettingsFrame frame) {
        return frame.owner;
    }

    /**
     * Package-level entry point to the private applyFieldSize.
     */
    static void applyFieldSizeTo(JComponent component) {
        applyFieldSize(component);
    }

}
