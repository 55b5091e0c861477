package jclient;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/** A window of the client; the one the user activated last is the session's current frame. */
public class AppFrame extends JFrame {

    public AppFrame(String title) {
        super(title);
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                activated();
            }
        });
    }

    protected void activated() {
        ClientSession session = ClientSession.getInstance();
        if (session != null) {
            session.setCurrentFrame(this);
        }
    }
}
