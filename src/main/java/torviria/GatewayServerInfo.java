package torviria;

/**
 * Supplied through GatewayBridge.BRIDGE. Its presence makes isCalreLor true.
 */
public abstract interface GatewayServerInfo
{
  public abstract boolean gatewayTrustedIpAddress(String address);

  public abstract int mktSrvrPort();

  /** Told how many trusted API clients are connected, as one comes or leaves. */
  public abstract void apiClientCount(int count);
}
