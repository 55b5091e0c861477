/*
 * Parses one tagged message into a list of account records. Tag 8001 starts a new record, the
 * value tags fill it, and tag 6066 sets its date and keeps the record when that date is present.
 * Tag 8004 sets a single reference text that getMessage stamps onto each record as it is read.
 * Severity tag 6288 and unknown tags are only logged, and tags 8002 and 6529 are skipped.
 */
package jfix;

import java.util.ArrayList;

import jutils.DateUtil;
import jutils.Logger2;

public class ReportParser
    extends Config {
  /**
   * Raw list of jalrotor.Account records in the order their 6066 tag arrived.
   */
  private ArrayList messages = new ArrayList();

  public int count() {
    return messages.size();
  }

  private String refText;

  /**
   * The record starts as null, so input is expected to open each record with 8001 before any value
   * tag.
   */
  public ReportParser(String msg) {
    jalrotor.Account message = null;
    jfix.MessageReader reader = new MessageReader(msg);
    while (reader.hasNext()) {
      FieldRecord ftr = reader.next();
      switch (ftr.getTag()) {
        case 15:
          message.setTag15(ftr.getString());
          break;
        case 9806:
          message.setTag9806(ftr.getDouble());
          break;
        case 9807:
          message.setTag9807(ftr.getDouble());
          break;
        case 9808:
          message.setTag9808(ftr.getDouble());
          break;
        case 9809:
          message.setTag9809(ftr.getDouble());
          break;
        case 9810:
          message.setTag9810(ftr.getDouble());
          break;
        case 6099:
          message.setTag6099(ftr.getDouble());
          break;
        case 6100:
          message.setTag6100(ftr.getDouble());
          break;
        case 9818:
          message.setTag9818(ftr.getDouble());
          break;
        case 9819:
          message.setTag9819(ftr.getDouble());
          break;
        case 9820:
          message.setTag9820(ftr.getDouble());
          break;
        case 6242:
          message.setTag6242(ftr.getDouble());
          break;
        case 6483:
          message.setTag6483(ftr.getDouble());
          break;
        case 6288:
          // Only a zero severity is accepted silently; any other value is logged and parsing
          // continues.
          int severity = ftr.getInt();
          if (severity != 0) {
            Logger2.error("Unexpected severity received: " + severity);
          }
          break;
        case 8004:
          refText = ftr.getString();
          break;
        case 8002:
          break;
        case 6529:
          break;
        // The record joins the list as soon as its 6066 arrives. Later value tags before the next
        // 8001 still change that same listed object. A repeated 6066 in one record adds it a
        // second time. A null date or a conversion exception leaves the record out.
        case 6066:
          message.setTag6066(ftr.getString());
          try {
            message.setDate(DateUtil.toDate(ftr.getInt()));
            // only entries with a valid date are kept
            if (message.getDate() != null) {
              messages.add(message);
            }
          }
          catch (Exception ex) {
            Logger2.logException(ex);
          }
          break;
        case 8001:
          message = new jalrotor.Account();
          break;
        default:
          if (ftr.getTag() != 0) {
            Logger2.error("Unknown message: [" + ftr + "]");
          }
          else {
            Logger2.error("zero token : [" + ftr + "]");
          }
          break;
      }
    }
  }

  /**
   * Stamps refText on every read, so each record carries the last 8004 seen anywhere in the
   * message, even one that came after the record. The index must be below count().
   */
  public jalrotor.Account getMessage(int i) {
    jalrotor.Account account = (jalrotor.Account) messages.get(i);
    account.setRefText(refText);
    return account;
  }

}
