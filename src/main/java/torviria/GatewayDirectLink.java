/*
 * Creates and holds one GatewayBulletinLink, exposed through bulletinLink.
 */
package torviria;

public class GatewayDirectLink
{
  private final GatewayBulletinLink link;

  public GatewayBulletinLink bulletinLink()
  {
    return this.link;
  }

  public GatewayDirectLink()
  {
    this.link = new GatewayBulletinLink();
  }
}
