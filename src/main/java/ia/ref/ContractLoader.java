package ia.ref;

import jclient.ClientSession;

import portfolio2.IaContext;

import trading.dependency.DependencyListener;
import trading.dependency.DependencyNode;

/**
 * Waits for the details of one contract, by conid, in the risk side's contract cache, and then
 * calls onAllReady.
 */
public abstract class ContractLoader implements DependencyListener {
	protected final ClientSession session;
	protected final int conId;

	protected ContractLoader(final ClientSession session, final int conId) {
		this.session = session;
		this.conId = conId;
	}

	public abstract void onAllReady();

	public void load() {
		IaContext.getInstance().getDependencyN().entryFor(new Integer(conId)).addListener(this);
	}

	public void onDataReady(final DependencyNode dependency) {
		onAllReady();
	}

	public void onDataError(final DependencyNode dependency, final String message) {
	}
}
