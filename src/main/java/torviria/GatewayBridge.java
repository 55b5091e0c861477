/*
 * A set BRIDGE selects isCalreLor over isTWS; mode picks branches elsewhere.
 */
package torviria;

public class GatewayBridge
{
  public static GatewayServerInfo BRIDGE = null;

  public static int mode;

  public static boolean isCalreLor()
  {
    return BRIDGE != null;
  }

  public static boolean isTWS()
  {
    return !isCalreLor();
  }
}
