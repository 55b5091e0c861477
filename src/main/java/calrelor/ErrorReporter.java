/*
 * Runnable that reports an exception to the relay's host as the end of its client connection's
 * circuit.
 */
package calrelor;

class ErrorReporter implements Runnable {
	final Exception e;
	final ThrottledRelay relay;

	ErrorReporter(ThrottledRelay relay, Exception e) {
		this.relay = relay;
		this.e = e;
	}
	public void run() {
		ThrottledRelay.getHost(relay).onCircuitEnded(ThrottledRelay.getClientConnection(relay), e);
	}
}
