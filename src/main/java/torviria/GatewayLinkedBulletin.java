/*
 * Holds, in final fields, what bulletin link listeners receive: the bulletin wrapped in
 * GatewayLinkedBulletinData, the navigation flags, and either HTML text or a blink flag.
 */
package torviria;

import jfix.NewsBulletin;

import jutils.Logger2;

public class GatewayLinkedBulletin
{
  private final GatewayLinkedBulletinData data;
  private final Boolean canSelectPrev;
  private final Boolean canSelectNext;
  private final String htmlText;
  private final Boolean blink;

  public Boolean blink()
  {
    return this.blink;
  }

  public Boolean canSelectNext()
  {
    return this.canSelectNext;
  }

  public Boolean canSelectPrev()
  {
    return this.canSelectPrev;
  }

  public String htmlText()
  {
    return this.htmlText;
  }

  public GatewayLinkedBulletinData newsData()
  {
    return this.data;
  }

  /**
   * Both navigation flags are false; HTML and blink are null.
   */
  public GatewayLinkedBulletin(NewsBulletin bulletin)
  {
    this(bulletin, Boolean.valueOf(false), Boolean.valueOf(false), null, null);
  }

  /**
   * A literal null as the fourth argument is ambiguous between this constructor and the String
   * one, so it must be cast.
   */
  public GatewayLinkedBulletin(NewsBulletin bulletin, Boolean canSelectNext, Boolean canSelectPrev, Boolean blink)
  {
    this(bulletin, canSelectNext, canSelectPrev, null, blink);
  }

  public GatewayLinkedBulletin(NewsBulletin bulletin, Boolean canSelectNext, Boolean canSelectPrev, String htmlText)
  {
    this(bulletin, canSelectNext, canSelectPrev, htmlText, null);
  }

  private GatewayLinkedBulletin(NewsBulletin bulletin, Boolean canSelectNext, Boolean canSelectPrev, String htmlText, Boolean blink)
  {
    this.canSelectNext = canSelectNext;
    this.canSelectPrev = canSelectPrev;
    this.htmlText = htmlText;
    this.blink = blink;
    // A null bulletin leaves newsData null instead of wrapping it.
    this.data = (bulletin == null ? null : new GatewayLinkedBulletinData(bulletin));
  }

  /**
   * Null fields print as "null", e.g. " blink=null next=false prev=false htmlText=null" for a
   * wrapper with no bulletin. With a nonzero mode each call also flips Logger2.enabled.
   */
  public String toString()
  {
    int i = GatewayBridge.mode;
    StringBuffer buffer = new StringBuffer(this.data != null ? this.data.toString() : "");
    buffer.append(" blink=");
    buffer.append(this.blink);
    buffer.append(" next=");
    buffer.append(this.canSelectNext);
    buffer.append(" prev=");
    buffer.append(this.canSelectPrev);
    buffer.append(" htmlText=");
    buffer.append(this.htmlText);
    String str = buffer.toString();
    if (i != 0)
      Logger2.enabled = !Logger2.enabled;
    return str;
  }
}
