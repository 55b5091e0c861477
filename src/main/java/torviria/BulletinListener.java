/*
 * Turns bulletin model change events into GatewayLinkedBulletin values and passes each to the
 * owning link's listeners through notifyOnBulletin. The navigation flags are read from the model
 * when the event arrives.
 */
package torviria;

import feature.bulletin.BulletinHtml;
import feature.bulletin.BulletinModelEvent;
import feature.bulletin.BulletinModelListener;

import jfix.NewsBulletin;

class BulletinListener
  implements BulletinModelListener
{
  final GatewayBulletinLink link;

  BulletinListener(GatewayBulletinLink bulletinLink)
  {
    this.link = bulletinLink;
  }

  public void modelChanged(BulletinModelEvent event)
  {
    int i = GatewayBridge.mode;
    GatewayLinkedBulletin bulletin = null;
    // With mode 0, type 1 carries the model's blink flag and no HTML, type 2 falls through to the
    // HTML path, and any other type notifies the listeners with null. With a nonzero mode every
    // event takes the HTML path.
    if (i == 0)
    {
      switch (event.type())
      {
      case 1:
        bulletin = new GatewayLinkedBulletin(event.bulletin(), Boolean.valueOf(this.link.model().canSelectNext()), Boolean.valueOf(this.link.model().canSelectPrev()), Boolean.valueOf(this.link.model().blink()));
        this.link.notifyOnBulletin(bulletin);
        return;
      case 2:
        break;
      default:
        this.link.notifyOnBulletin(bulletin);
        return;
      }
    }
    NewsBulletin message = event.bulletin();
    String html;
    if (i == 0)
      if (message == null)
        html = null;
      else
        html = BulletinHtml.toHtml(event.bulletin().text());
    else
      html = BulletinHtml.toHtml(message.text());
    bulletin = new GatewayLinkedBulletin(event.bulletin(), Boolean.valueOf(this.link.model().canSelectNext()), Boolean.valueOf(this.link.model().canSelectPrev()), html);
    this.link.notifyOnBulletin(bulletin);
  }
}
