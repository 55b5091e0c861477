/*
 * Takes a clearing record, applies it to the node held by its owner, then tells the owner's
 * context that the owner has changed.
 */
package talrenex;

import feature.clearing.ClearingCallback;
import feature.clearing.ClearingRecord;

class ClearingListener implements ClearingCallback {
	
	final PositionNode owner;

	ClearingListener(PositionNode prm) {
		owner = prm;
	}

	public void onClearing(ClearingRecord rec) {
		PositionNode.nodeOf(owner).apply(rec);
		PositionNode.contextOf(owner).nodeUpdated(owner);
	} 
}
