package app.jalvatra;

import riskrtp.RiskTransporter;

import com.ib.jolt.ref.contract.ConId;

/** Task that tells the RiskTransporter the risk metrics of the given contracts are no longer required. */
class NotRequiredMetricsTask implements Runnable {


	final RiskMetricsFactory owner;
	final ConId[] contracts;
	
	/**
	 * The array is kept by reference, so changes made by the caller before run() reach the
	 * transporter.
	 */
	NotRequiredMetricsTask( RiskMetricsFactory owner, ConId[] conRiskMetrics) {
		this.owner = owner;
		this.contracts = conRiskMetrics;
	}

	/** @see java.lang.Runnable#run() */
	public void run() {
		RiskTransporter.getInstance().notRequiredRiskMetrics( contracts);
	}
}
