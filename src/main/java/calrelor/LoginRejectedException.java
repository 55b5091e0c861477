package calrelor;

/** A login refusal that ConnectionManager.onLoginFailed reports in words of its own. */
public class LoginRejectedException extends Exception {
    public LoginRejectedException(String msg) {
        super(msg);
    }
}
