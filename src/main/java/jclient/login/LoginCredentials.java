package jclient.login;

/** A login as the user typed it. */
public class LoginCredentials extends Login {
    public LoginCredentials(String userName, String password) {
        super(userName, password);
    }

    /** Drops the blanks around the user name. */
    public void initialize() {
        if (userName != null) {
            userName = userName.trim();
        }
    }
}
