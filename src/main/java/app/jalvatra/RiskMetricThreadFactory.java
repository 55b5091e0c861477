package app.jalvatra;

import java.util.concurrent.ThreadFactory;


import com.ib.jolt.util.JoltLog;

/** Creates the daemon threads that work on risk metric requests. */
class RiskMetricThreadFactory implements ThreadFactory {

	
	final RiskMetricsFactory source;
	
	RiskMetricThreadFactory(RiskMetricsFactory source) { this.source = source; }
	
	/** @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable) */
	public Thread newThread( Runnable runnable) {
		// Every thread gets the same name, so log lines cannot tell workers apart by name.
		final String name = "IA-RISKMETRIC";
		final Thread thread = new Thread( runnable, name);
		// As a daemon thread, it does not keep the JVM running at shutdown.
		thread.setDaemon(true);
		JoltLog.info( this, name, "created");
		return thread;
	}

}
