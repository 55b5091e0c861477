package ia.ref;

import jclient.ClientSession;
import jclient.ContractDetails;

import jfix.DescriptionFormatter;

import jutils.Logger2;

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

	protected abstract void onAllReady();

	public void load() {
		IaContext.getInstance().getDependencyN().entryFor(new Integer(conId)).addListener(this);
	}

	public void onDataReady(final DependencyNode dependency) {
		onAllReady();
	}

	public void onDataError(final DependencyNode dependency, final String message) {
		onError(message, null);
	}

	/** The contract's details once the cache has them, else null. */
	protected ContractDetails getContractDetails() {
		return (ContractDetails) IaContext.getInstance().getDependencyN().load(new Integer(conId));
	}

	/** Contracts of a derivative type have an underlying. */
	protected static boolean hasUnderlying(final DescriptionFormatter type) {
		return type.isDerivative();
	}

	/** The contract's details could not be had. */
	protected void onError(final String msg, final Throwable ex) {
		Logger2.warn("Contract " + conId + ": " + msg);
	}
}
