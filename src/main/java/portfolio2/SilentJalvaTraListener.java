/*
 * Risk-metrics callback that discards every update. The model uses it as the subscriber key when
 * it adds and removes metric subscriptions.
 */
package portfolio2;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.model.data.DataValue;

import app.jalvatra.RiskMetricsCallback;

class SilentJalvaTraListener implements RiskMetricsCallback {

final PortfolioRiskModel model;

SilentJalvaTraListener( PortfolioRiskModel model) {
   this.model = model;
}

public void onRiskMetricsReady( final ConId cid, final DataValue data) {
// updates are ignored
}
}
