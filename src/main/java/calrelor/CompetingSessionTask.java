/*
 * Carries the address and last login time of a competing session so the Swing event thread can
 * later have the owning listener show its choice dialog.
 */
package calrelor;

import java.util.Date;

/**
 * Shows the dialog about a competing session.
 */
class CompetingSessionTask implements Runnable {
  final String displayableAddr;
  final Date lastLoginTime;
  final ConnectionListener owner;

  CompetingSessionTask(final ConnectionListener owner,
                       final String displayableAddr, final Date lastLoginTime) {
    this.owner = owner; this.displayableAddr = displayableAddr;
    this.lastLoginTime = lastLoginTime;
    }
    
  public void run() {
    ConnectionListener.showCompetingDialogFor(
    owner, displayableAddr, lastLoginTime
    );
  }
}
