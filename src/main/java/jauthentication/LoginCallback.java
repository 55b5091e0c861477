/*
 * Hears how a login goes as Authenticator reports it; on a rejection or a competing session it
 * gets a continuation whose resume sends step C.
 */
package jauthentication;

import java.util.Date;

/** Told how a login goes. */
public interface LoginCallback {
    /**
     * Gets tag 6002's text first, before any other callback for that answer.
     */
    void onMessage(String message);

    void onLoginFailed(String userName);

    void onLoginStopped();

    void onLoginTimedOut();

    void onLoginError();

    void onLoginFailed();

    void onAccountInfo(String userId, int accountType);

    void onAuthRejected(LoginContinuation continuation);

    void onCompetingSession(LoginContinuation continuation, String displayableAddr, Date lastLoginTime);

    void onLoginSuccess();

    void onLoginStarted();
}
