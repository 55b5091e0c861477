package jclient.login;

/** A user's login: name, password and, once the server has told it, the account. */
public class Login implements LoginParams {
    /** Account type the server gives for a demo account. */
    public static final int DEMO_ACCOUNT = 2;

    protected String userName;
    private final String password;
    private String account;
    private int accountType;
    private boolean resume;

    public Login(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public boolean isEmpty() {
        return userName == null || userName.length() == 0;
    }

    public boolean isActive() {
        return !isEmpty();
    }

    /** The account, or the user name until the server has named it. */
    public String getAccount() {
        return account != null ? account : userName;
    }

    public void setAccount(String account, int accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    public boolean isDemo() {
        return accountType == DEMO_ACCOUNT;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }
}
