/*
 * Forwards login callbacks to the owner's handler. Each failure kind becomes its own message
 * object, and account info is passed on unchanged. Auth rejections and competing sessions resume
 * the login at once without a prompt, and success starts a NotifyAuthenticatedTask.
 */
package calrelor;

import jauthentication.LoginCallback;
import jauthentication.LoginContinuation;

import java.util.Date;

/**
 * This is the listener for login notifications.
 */
class LoginListener implements LoginCallback {
  final LoginConnection owner;

  LoginListener(final LoginConnection owner) { this.owner = owner; }

  // LoginCallback
  public void onMessage(final String message) { }
  /**
   * Failures go to the owner's handler, on this callback thread.
   */
  public void onLoginFailed(final String userName) {
    LoginConnection.getHandler(owner).onLoginFailed(new LoginFailedMessage(userName));
  }
  public void onLoginStopped() { }
  public void onLoginTimedOut() {
    LoginConnection.getHandler(owner).onLoginFailed(new LoginTimeoutMessage());
  }
  public void onLoginError() {
    LoginConnection.getHandler(owner).onLoginFailed(new LoginErrorMessage());
  }
  public void onLoginFailed() {
    LoginConnection.getHandler(owner).onLoginFailed(new LoginFailedMessage());
  }
  public void onAccountInfo(final String userId, final int accountType) {
    LoginConnection.getHandler(owner).setAccount(userId, accountType);
  }

  /**
   * Resumes at once, unlike ConnectionListener, which resets the login state or asks the user
   * first.
   */
  public void onAuthRejected(
          final LoginContinuation continuation) {
    continuation.resume();
  }

  public void onCompetingSession(
          final LoginContinuation continuation,
          final String displayableAddr, final Date lastLoginTime) {
    continuation.resume();
  }

  public void onLoginSuccess() {
    (new NotifyAuthenticatedTask(this, "CTCI-LoginSuccess")).start();
  }

  public void onLoginStarted() { }
}
