/*
 * Schedules a reset task on the session timer, with no delay, when the risk feed reports that an
 * account reset is ready.
 */
package portfolio2;

import app.jalvatra.JalvaTraAcctResetListener;

class AcctResetListener implements JalvaTraAcctResetListener {

final PortfolioRiskModel model;

AcctResetListener( PortfolioRiskModel model) {
   this.model = model;
}

public void onJalvaTraAcctResetReady() {
   ResetTask rt = new ResetTask( this);
   IaContext.getInstance().getSessionTimer().schedule( rt, 0L);
}
}
