/*
 * Feeds synthetic bulletin messages into ClientSession.processMessage. composeMessage builds
 * tag=value fields joined by Config.FIELD_SEPARATOR with an empty 6143 field, and setID fills that
 * field just before each send. init prepares six messages, which sendNextTestMessage walks through
 * in a cycle using fCurrentTestMessageIndex.
 */
package torviria;

import java.util.LinkedList;
import java.util.List;

import jclient.ClientSession;

import jfix.Config;

public class GatewayBulletinLinkTest
{
  private final List fPreparedMessages;
  /**
   * Index of the prepared message last sent by sendNextTestMessage.
   */
  private int fCurrentTestMessageIndex = -1;
  /**
   * Counts every setID call and is never reset.
   */
  private int fMessageCounter;

  // fills in the message id (tag 6143)
  private String setID(String message, boolean useIndex)
  {
    // With mode 0 and useIndex false, the id is Unix seconds plus the counter: at 1000 seconds
    // with counter 2 it is 1002, and since the counter only grows, ids rise from call to call.
    // With useIndex true it is the current index plus one, so prepared messages get 1 to 6. A
    // nonzero mode gives 1 or 0.
    long l;
    if (GatewayBridge.mode == 0)
    {
      if (useIndex == false)
        l = System.currentTimeMillis() / 1000L + this.fMessageCounter;
      else
        l = this.fCurrentTestMessageIndex + 1;
    }
    else
      l = useIndex ? 1 : 0;
    this.fMessageCounter += 1;
    // Only the first "6143=" is filled; a message without that text is sent unchanged.
    return message.replaceFirst("6143=", "6143=" + l);
  }

  public void sendTestMessage(String message, boolean useIndex)
  {
    control().processMessage(setID(message, useIndex));
  }

  public void sendTestMessage(String text, String exchange, char msgType, boolean useIndex)
  {
    String str = composeMessage(text, exchange, msgType);
    control().processMessage(setID(str, useIndex));
  }

  public void sendNextTestMessage(boolean useIndex)
  {
    int i = this.fCurrentTestMessageIndex;
    int j = this.fPreparedMessages.size() - 1;
    int k;
    // With mode 0 the index advances and wraps from the last entry back to 0: -1, 0, ..., 5, then
    // 0 again. With a nonzero mode it becomes the old index plus the last index.
    if (GatewayBridge.mode == 0)
      if (i == j)
        k = 0;
      else
        k = this.fCurrentTestMessageIndex + 1;
    else
      k = i + j;
    this.fCurrentTestMessageIndex = k;
    sendTestMessage((String)this.fPreparedMessages.get(this.fCurrentTestMessageIndex), useIndex);
  }

  /**
   * Sets the index back to -1, so the next sendNextTestMessage sends the first prepared message.
   */
  public void resetTestMessages()
  {
    this.fCurrentTestMessageIndex = -1;
  }

  GatewayBulletinLinkTest()
  {
    this.fPreparedMessages = new LinkedList();
    init();
  }

  /**
   * Six messages: a plain one, two with exchange NYSE, one with HTML markup, and two with types
   * '6' and '7', the only types urgent() reports as urgent when mode is 0.
   */
  private void init()
  {
    this.fPreparedMessages.add(composeMessage("Simple test message", "", '1'));
    this.fPreparedMessages.add(composeMessage("NYSE warning message", "NYSE", '1'));
    this.fPreparedMessages.add(composeMessage("NYSE Resolution message", "NYSE", '1'));
    this.fPreparedMessages.add(composeMessage("<font face=\"Arial\">You recently attempted to enter one or more short sale orders in securities which were not available for shorting at that time. We have located shares on your behalf so you may be able to enter short sale orders for these titles within the next minute(s).<center><table cellspacing=1 cellpadding=3 border=0 bgcolor=#000000><tr bgcolor=#ffffff><th><font size=-1>Stock</th><th><font size=-1>Symbol</th><th><font size=-1>Exchange</th><th><font size=-1>CostToBorrow</th></tr><tr bgcolor=#ffffff><td><font size=-1><strong>BOEING CO</strong></td><td><font size=-1>BA</td><td><font size=-1>NYSE</td><td align=\"right\"><font size=-1>0.00%</td></tr><tr bgcolor=#ffffff><td><font size=-1><strong>BED BATH & BEYOND INC</strong></td><td><font size=-1>BBBY</td><td><font size=-1>NASDAQ</td><td align=\"right\"><font size=-1>0.00%</td></tr><tr bgcolor=#ffffff><td><font size=-1><strong>BLACK & DECKER CORP</strong></td><td><font size=-1>BDK</td><td><font size=-1>NYSE</td><td align=\"right\"><font size=-1>0.00%</td></tr><tr bgcolor=#ffffff><td><font size=-1><strong>PEABODY ENERGY CORP</strong></td><td><font size=-1>BTU</td><td><font size=-1>NYSE</td><td align=\"right\"><font size=-1>0.00%</td></tr></table></center>The rates shown are the <i>indicative additional costs</i> to borrow these securities above the normal borrow rates. The effective cost to borrow will be determined at the time the borrow is actually established.Please note that the above stocks are generally deemed hard to borrow and may not be shortable again in the future. Additionally, certain borrowed positions have a higher likelihood of being recalled by the lender.  In the event of a recall you may be required to repurchase positions on short notice or, if the lender initiates the repurchase, Example Trading may pass on the transaction costs to you. <br> <a href=\"http://www.broker.example\"/> Example Trading </a>", "", '1'));
    this.fPreparedMessages.add(composeMessage("POPUP Bulletin 6", "", '6'));
    this.fPreparedMessages.add(composeMessage("POPUP Bulletin 7", "", '7'));
  }

  /**
   * For ("Hi", "NYSE", '1') this yields 61=1, 148=Hi, 207=NYSE and an empty 6143=, each followed
   * by the separator; the char is appended as a character, not as its code.
   */
  private String composeMessage(String text, String exchange, char msgType)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("61=" + msgType + Config.FIELD_SEPARATOR);
    buffer.append("148=" + text + Config.FIELD_SEPARATOR);
    buffer.append("207=" + exchange + Config.FIELD_SEPARATOR);
    buffer.append("6143=" + Config.FIELD_SEPARATOR);
    return buffer.toString();
  }

  private ClientSession control()
  {
    return ClientSession.getInstance();
  }
}
