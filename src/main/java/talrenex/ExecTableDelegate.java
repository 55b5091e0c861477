/*
 * Execution listener that forwards data, begin, complete and execution callbacks to its
 * ExecTableModel. It always reports itself enabled and does nothing on status changes.
 */
package talrenex;

class ExecTableDelegate implements ExecutionListener {

	final ExecTableModel owner;

	ExecTableDelegate(ExecTableModel prm) {
		owner = prm;
	}

	public void onData(Object prm) {
		owner.onData(prm);
	}

	public boolean isEnabled() {
		return true;
	}

	public void onBegin() {
		owner.onBegin();
	}

	public void onComplete() {
		owner.onComplete();
	}

	public void onExecution(TradeExecution prm1, boolean prm2) {
		owner.onExecution(prm1, prm2);
	}

	public void onStatusChanged(boolean prm) {
	}
}
