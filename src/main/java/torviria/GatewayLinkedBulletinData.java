/*
 * Read-only view that delegates to the wrapped NewsBulletin and adds an urgency test on its
 * message type.
 */
package torviria;

import jfix.NewsBulletin;

public class GatewayLinkedBulletinData
{
  private final NewsBulletin bulletin;

  public char msgType()
  {
    return this.bulletin.msgType();
  }

  public String text()
  {
    return this.bulletin.text();
  }

  public int msgId()
  {
    return this.bulletin.msgId();
  }

  public boolean urgent()
  {
    int i = GatewayBridge.mode;
    char c = this.bulletin.msgType();
    // With mode 0 only types '6' and '7' are urgent; otherwise any type whose character code is
    // odd is urgent.
    if (i == 0)
    {
      if ((c != 54) && (c != 55))
        return false;
      c = '\001';
    }
    return (c & 1) != 0;
  }

  GatewayLinkedBulletinData(NewsBulletin bulletin)
  {
    this.bulletin = bulletin;
  }

  public String toString()
  {
    return this.bulletin.toString();
  }
}
