/*
 * Runnable that updates its PositionNode owner through PositionNode.updateNode.
 */
package talrenex;

class RefreshTask implements Runnable {
	
	final PositionNode owner;

	RefreshTask(PositionNode prm) {
		owner = prm;
	}

	public void run() {
		PositionNode.updateNode(owner);
	}
}
