package app.jalvatra;

import riskrtp.RiskTransporter;

import com.ib.jolt.ref.contract.ConId;

/** Task that downloads the risk metrics of the given contracts. */
class RiskMetricsDownloadTask implements Runnable {

	final RiskMetricsFactory owner;
	final ConId[] contracts;
	
	/**
	 * The array is kept by reference, so changes made by the caller before run() are visible to
	 * it.
	 */
	RiskMetricsDownloadTask( RiskMetricsFactory owner, ConId[] conRiskMetrics) {
		this.owner = owner;
		this.contracts = conRiskMetrics;
	}

	/** @see java.lang.Runnable#run() */
	public void run() {
		RiskTransporter.getInstance().downloadRiskMetrics( contracts);
	}
}
