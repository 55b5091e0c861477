package jclient.login;

/** Takes the data of a login, or null when the login ends. */
public interface LoginHandler<T> {
    void data(T data);
}
