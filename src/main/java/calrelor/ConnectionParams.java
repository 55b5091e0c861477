/*
 * Bundles the gateway, login, index, name and enabled flag for one connection into an immutable
 * value. Every field is final and is set once by the constructor, which stores its arguments
 * unchecked, so callers get null or out-of-range values back as they were given.
 */
package calrelor;

import jclient.login.Login;

import jconnection.Gateway;

/**
 * The parameters for setting up a connection with login and gateway.
 */
public class ConnectionParams {
  public ConnectionParams(final Gateway gateway,
                          final Login login, final int index, final String name,
                          final boolean enabled)
  {
    this.gateway = gateway;
    this.login = login;
    this.index = index;
    this.name = name;
    this.enabled = enabled;
  }
  
  private final Gateway gateway;
  public Gateway getGateway() { return gateway; }

  private final Login login;
  public Login getLogin() { return login; }

  private final int index;
  public int getIndex() { return index; }

  private final String name;
  public String getName() { return name; }

  private final boolean enabled;
  public boolean isEnabled() { return enabled; }
}
