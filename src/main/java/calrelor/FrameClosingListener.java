/*
 * Sends a settings frame's close request to the object that GatewaySettingsFrame.getOwner returns
 * for that frame, not to the frame itself.
 */
package calrelor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameClosingListener extends WindowAdapter {
       final  GatewaySettingsFrame frame;

       FrameClosingListener( GatewaySettingsFrame fm) {
            frame = fm;
        }

        @Override
        public void windowClosing(WindowEvent e) {
            GatewaySettingsFrame.getOwner( frame).onWindowClosing();
        }
    }
