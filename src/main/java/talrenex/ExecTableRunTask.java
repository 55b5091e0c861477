/*
 * Runnable that calls ExecTableModel.update on its owner model when run.
 */
package talrenex;

class ExecTableRunTask implements Runnable {
	
	final ExecTableModel owner;

	ExecTableRunTask(ExecTableModel prm) {
		owner = prm;
	}
	
	public void run() {
		ExecTableModel.update(owner);
	}
}
