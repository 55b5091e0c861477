/*
 * Runs later to show an error message dialog and does nothing when GatewayAdapter has no user
 * interface yet, so such messages are dropped.
 */
package calrelor;

/**
 * This is to pop up error messages.
 */
class ErrorMessageTask implements Runnable {
  final String message;
  final ConnectionListener owner;

  ErrorMessageTask(final ConnectionListener owner, final String msg) {
    this.owner = owner; message = msg;
    }
    
  public void run() {
    IGatewayUserInterface userInterface = GatewayAdapter.getUserInterface();
    if (userInterface != null) {
      userInterface.showErrorMessageDialog(
              message);
    }
  }
}
