package calrelor;

/** The order-routing login broke off with an error. */
public class LoginErrorMessage extends Exception {
    public LoginErrorMessage() {
        super("login error");
    }
}
