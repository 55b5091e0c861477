package calrelor;

/** The remote server refused the order-routing login. */
public class LoginFailedMessage extends Exception {
    public LoginFailedMessage() {
        super("login failed");
    }

    public LoginFailedMessage(String msg) {
        super(msg);
    }

    /** The message alone, as the login's failure dialog shows it. */
    public String toString() {
        return getMessage();
    }
}
