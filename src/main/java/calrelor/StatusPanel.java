/*
 * One status row: a name label and a status label side by side, both recolored together by
 * setLabels. setStatus, setCountedStatus and setStatusText turn a connection state into localized
 * text and an AllServiceStatus color; in debug mode setStatus and setCountedStatus always show
 * Disconnected.
 */
package calrelor;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

import jmdclient.AllServiceStatus;

import jutils.Logger2;

@SuppressWarnings(value = { "serial" })
class StatusPanel extends JPanel {
    private static final String INACTIVE = Language.getText("inactive");
    private static final String UNKNOWN = Language.getText("Unknown");
    private static final String DISCONNECTED = Language.getText("Disconnected");
    private static final String CONNECTED = Language.getText("Connected");
    private final String name;
    private final JLabel nameLabel = new JLabel();
    // Shows Unknown until one of the setters runs.
    private final JLabel statusLabel = new JLabel(UNKNOWN, JLabel.CENTER);
	public String getRowName() {
		return name;
	}
    public StatusPanel(String text) {
        name = text;
        setLayout(new GridLayout(1, 0));
        nameLabel.setBorder(MainWindow.getBlackBorder());
        nameLabel.setHorizontalAlignment(JLabel.CENTER);
        nameLabel.setOpaque(true);
        nameLabel.setText(text);
        statusLabel.setBorder(MainWindow.getBlackBorder());
        statusLabel.setHorizontalAlignment(JLabel.CENTER);
        statusLabel.setOpaque(true);
        add(nameLabel);
        add(statusLabel);
    }
    public void setStatus(boolean on, int value) {
    	String txt;
        AllServiceStatus color;
        if (on) {
        	// A positive value prefixes a count, e.g. on with value 2 gives "2 Connected"; zero or
        	// a negative value gives plain Connected.
        	if (value > 0)
        		txt = Integer.toString(value) + " " + CONNECTED;
        	else
        		txt = CONNECTED;
        	color = AllServiceStatus.ALL_GOOD;    	
        	if (GatewayAdapter.debugMode){
        		txt = DISCONNECTED;
        		color = AllServiceStatus.ALL_DISCONNECTED;
        	}
    	} else {
        	txt = DISCONNECTED;
        	color = AllServiceStatus.ALL_DISCONNECTED;    		
    	}
    	setLabels(txt, color.color());
    }
    public void setCountedStatus(boolean on, int index) {
    	String txt;
        AllServiceStatus color;
        // In debug mode state stays 0 or 1, so the state-3 branch below never applies there.
        int state = on ? 1 : 0;
        if (!GatewayAdapter.debugMode){
        	if (on){
        		txt = CONNECTED;
        		color = AllServiceStatus.ALL_GOOD;
        		setLabels(txt, color.color());
        		return;
        	}
        	// Outside debug mode a disconnected row takes index as its state: 3 shows inactive on
        	// the SOME_DISCONNECTED color, any other value shows Disconnected.
        	state = index;
        }
        if (state == 3){
        	txt = INACTIVE;
        	color = AllServiceStatus.SOME_DISCONNECTED;
        	if (GatewayAdapter.debugMode){
        		txt = DISCONNECTED;
        		color = AllServiceStatus.ALL_DISCONNECTED;
        	}
        } else {
        	txt = DISCONNECTED;
        	color = AllServiceStatus.ALL_DISCONNECTED;
        }
    	setLabels(txt, color.color());
    }
    public void setLabels(String txt, Color color) {
    	statusLabel.setText(txt);
        statusLabel.setBackground(color);
        nameLabel.setBackground(color);    	
    }
    public void setStatusText(String txt, AllServiceStatus status) {
    	String text = txt;
    	// Outside debug mode blank text is replaced by Disconnected, while the given status still
    	// picks the color.
    	if (!GatewayAdapter.debugMode && Logger2.isBlank(text)){
    		text = DISCONNECTED;
        }        
    	setLabels(text, status.color());
    }
}
