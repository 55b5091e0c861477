package jauthentication;

/** Goes on with a login that stopped to ask the user. */
public interface LoginContinuation {
    void resume();
}
