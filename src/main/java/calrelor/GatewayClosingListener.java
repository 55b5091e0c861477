/*
 * Routes the main window's close request to MainWindow.onWindowClosing, so the window's own
 * handler decides what closing does.
 */
package calrelor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GatewayClosingListener extends WindowAdapter {
        final MainWindow frame;
        GatewayClosingListener( MainWindow fm) {
            frame = fm;
        }
        
        @Override
        public void windowClosing(WindowEvent e) {
            frame.onWindowClosing();
        }
    }
