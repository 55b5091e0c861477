/*
 * Encodes an approve-or-reject account request as tagged fields. It always writes a fixed 6040
 * value and the 1/0 flag, then either a formatted account list with its group name or a single
 * account id. Each public constructor picks one of these forms by passing null for the other.
 */
package jfix;

import jfa.groups.ListOfAccts;

import jutils.Logger2;

public class AccountMessage
    extends jfix.FixBody {
  private final String flag;
  private final String accountId;
  private final ListOfAccts accounts;
  private final String groupName;

  public AccountMessage(boolean approve, ListOfAccts accounts,
                        String groupName) {
    this(approve, null, accounts, groupName);
  }

  public AccountMessage(boolean approve, String accountId) {
    this(approve, accountId, null, null);
  }

  private AccountMessage(boolean approve, String accountId,
                         ListOfAccts accounts, String groupName) {
    this.flag = approve ? "1" : "0";
    this.accountId = accountId;
    this.accounts = accounts;
    this.groupName = groupName;
  }

  @Override
  public void encode(StringBuffer buf) {
    addField(buf, 6040, 6);
    addField(buf, 6036, flag);
    // A non-empty list takes priority over the id. With an empty or null list and no id, only the
    // first two fields are written, and the group name is dropped.
    if (accounts != null && accounts.size() > 0) {
      addField(buf, 6095, Logger2.formatList(accounts));
      addField(buf, 6529, groupName);
    }
    else if (!Logger2.isEmpty(accountId)) {
      addField(buf, 6095, accountId);
    }
  }

}
