/*
 * Forwards bulletin manager notifications to the link's listeners as the manager's current
 * bulletin, with no navigation flags, HTML or blink.
 */
package torviria;

import java.util.Observable;
import java.util.Observer;

class BulletinObserver
  implements Observer
{
  final GatewayBulletinLink link;

  BulletinObserver(GatewayBulletinLink bulletinLink)
  {
    this.link = bulletinLink;
  }

  public void update(Observable observable, Object arg)
  {
    int i = GatewayBridge.mode;
    Object value = observable;
    if (i == 0)
    {
      if (value == null)
        return;
      value = arg;
      if (value == null)
        return;
    }
    // With mode 0, arg must be a Character; '1' and '8' send nothing, and any other value
    // notifies.
    char c = ((Character)value).charValue();
    if ((c != '1') && ((i != 0) || (c != '8')))
      this.link.notifyOnBulletin(new GatewayLinkedBulletin(this.link.manager().currentBulletin()));
  }
}
