package calrelor;

/** A login refusal that ConnectionManager.onLoginFailed reports in words of its own. */
public class BadUsernameException extends Exception {
    public BadUsernameException(String msg) {
        super(msg);
    }
}
