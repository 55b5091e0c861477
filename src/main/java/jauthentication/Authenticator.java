package jauthentication;

import java.io.IOException;
import java.util.Date;

import jclient.login.LoginParams;

import jconnection.Message;
import jconnection.SocketConnection;

/**
 * Logs a connection in. The exchange is made of type 9 messages: the client sends tag 6001 (L a
 * new login, R resuming one, C going on after a question), 553 user and 554 password; the server
 * answers in tag 6002 with OK (1 account, 6003 account type), FAILED, REJECTED, COMPETING (6004
 * the other session's address, 6005 its login time in ms) or ERROR (58 text). A login to the
 * API server also sends 6006 API.
 */
public class Authenticator {
    public static final int LOGIN = 9;
    public static final int TAG_STEP = 6001;
    public static final int TAG_RESULT = 6002;
    public static final int TAG_ACCOUNT_TYPE = 6003;
    public static final int TAG_OTHER_ADDRESS = 6004;
    public static final int TAG_OTHER_TIME = 6005;
    public static final int TAG_SERVICE = 6006;

    private final SocketConnection connection;
    private final LoginCallback callback;
    private final LoginParams params;
    private String service;

    public Authenticator(SocketConnection connection, LoginCallback callback, LoginParams params) {
        this.connection = connection;
        this.callback = callback;
        this.params = params;
    }

    /** Sends the login; announce tells the callback first, newSession asks for a new session rather than resuming one. */
    public void start(boolean announce, boolean newSession) {
        if (announce) {
            callback.onLoginStarted();
        }
        send(newSession ? "L" : "R");
    }

    /** Names the service the login is for, sent in tag 6006. */
    public void setService(String service) {
        this.service = service;
    }

    public void resume() {
        send("R");
    }

    private void send(String step) {
        connection.setAuthenticating(true);
        try {
            Message login = new Message(LOGIN).set(TAG_STEP, step)
                    .set(553, params.getUserName()).set(554, params.getPassword());
            connection.send(service != null ? login.set(TAG_SERVICE, service) : login);
        } catch (IOException e) {
            connection.setAuthenticating(false);
            callback.onLoginError();
        }
    }

    /** Takes the server's answer. */
    public void onMessage(Message message) {
        if (message.getType() != LOGIN) {
            return;
        }
        String result = String.valueOf(message.get(TAG_RESULT));
        callback.onMessage(result);
        switch (result) {
            case "OK":
                connection.setAuthenticating(false);
                connection.setAuthenticated(true);
                params.setResume(true);
                if (message.get(1) != null) {
                    callback.onAccountInfo(message.get(1), Integer.parseInt(message.get(TAG_ACCOUNT_TYPE)));
                }
                callback.onLoginSuccess();
                break;
            case "REJECTED":
                callback.onAuthRejected(() -> send("C"));
                break;
            case "COMPETING":
                callback.onCompetingSession(() -> send("C"), message.get(TAG_OTHER_ADDRESS),
                        new Date(Long.parseLong(message.get(TAG_OTHER_TIME))));
                break;
            case "FAILED":
                end();
                callback.onLoginFailed(params.getUserName());
                break;
            default:
                end();
                callback.onLoginError();
                break;
        }
    }

    private void end() {
        connection.setAuthenticating(false);
        connection.disconnect(9);
    }
}
