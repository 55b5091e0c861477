/*
 * Runs later to show a connection error through the user interface, then makes the main frame
 * visible if one exists; it does not check that the interface exists.
 */
package calrelor;

import javax.swing.JFrame;

/**
 * This is to pop up error messages.
 */
class ErrorAlertTask implements Runnable {
  final String message;
  final ConnectionListener owner;

  ErrorAlertTask(final ConnectionListener owner, final String msg) {
    this.owner = owner; message = msg;
    }
    
  public void run() {
      GatewayAdapter.getUserInterface().showErrorMessageDialog(
              message);
      JFrame frame = GatewayAdapter.getFrame();
      if (frame != null) {
        frame.setVisible(true);
      }
    }
}
