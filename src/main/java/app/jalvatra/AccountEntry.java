/*
 * Immutable holder pairing an account identifier with its display name, exposing both through the
 * AccountITF accessors and keeping a reference to the PortfolioState it belongs to.
 */
package app.jalvatra;

import jalvatra.api.AccountITF;

class AccountEntry implements AccountITF {

  final PortfolioState owner;
  final String account;
  final String displayName;

  AccountEntry(PortfolioState owner, String account, String displayName) {
    this.owner = owner;
    this.account = account;
    this.displayName = displayName;
  }
  public String account() {
    return account;
  }

  public String displayName() {
    return displayName;
  }
}
