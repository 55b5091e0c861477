package calrelor;

/** The remote server did not answer the order-routing login in time. */
public class LoginTimeoutMessage extends Exception {
    public LoginTimeoutMessage() {
        super("login timed out");
    }
}
