/*
 * Pairs a primary and a secondary login under a name; the inactive checks ask each login directly,
 * so they reflect its current state and throw if that login was given as null.
 */
package calrelor;

import jclient.login.Login;

/**
 * Holds a primary and a secondary login under a name.
 */
public class LoginPair {
  public LoginPair(
          Login primaryLogin, Login secondaryLogin, String name) {
    this.primaryLogin = primaryLogin;
    this.secondaryLogin = secondaryLogin;
    this.name = name;
  }

  private final Login primaryLogin;
  public Login getPrimaryLogin() { return primaryLogin; }

  private final Login secondaryLogin;
  public Login getSecondaryLogin() { return secondaryLogin; }

  public boolean isPrimaryInactive() { return !primaryLogin.isActive(); }

  public boolean isSecondaryInactive() { return !secondaryLogin.isActive(); }

  private final String name;
  public String getName() { return name; }
}
