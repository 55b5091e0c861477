/*
 * Callback for GatewayBulletinLink deliveries; the bulletin argument can be null.
 */
package torviria;

public abstract interface IBulletinLinkListener
{
  public abstract void onBulletinUpdate(GatewayLinkedBulletin bulletin);
}
