package jclient.login;

/** What an Authenticator sends to log in. */
public interface LoginParams {
    String getUserName();

    String getPassword();

    /** True once a login succeeded, so the next one resumes the session. */
    boolean isResume();

    void setResume(boolean resume);
}
