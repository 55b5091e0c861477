/*
 * Builds, for one risk position, a tree of dependencies that must be ready before the position's
 * risk data can be used. The constructor gathers contract-details, listing, trader, derivative,
 * covariance, scenario and price-scan entries into groupDpd. The contract-details chain also goes
 * into optionGroupDpd. start then subscribes this node to both groups, but only events from
 * groupDpd are passed on as this node's own ready or error. Several entries get the shared
 * StateCache instance as their default value.
 */
package app.jalvatra;

import portfolio2.IaContext;
import portfolio2.PortfolioAnalysisController;

import com.ib.jolt.ref.contract.ConId;

import trading.dependency.CompositeDependency;
import trading.dependency.Dependency;
import trading.dependency.DependencyChain;
import trading.dependency.DependencyNode;
import trading.dependency.DependencyStatus;
import trading.dependency.StateCache;

public class PfPosDpd extends Dependency {
	
	private final String name;

	public RiskPosition getPosition() {
		return this.position;
	}

	/**
	 * Holds the last error text reported by groupDpd; it stays empty until an error arrives.
	 */
	private String message = "";
	
	private DependencyStatus defaultValue;

	protected final CompositeDependency groupDpd;

	protected final CompositeDependency optionGroupDpd;

	private final RiskPosition position;

	@Override
	protected void start() {
		// The option group is listened to as well, but onDataReady and onDataError act only on
		// events from groupDpd.
		groupDpd.addListener(this);
		optionGroupDpd.addListener(this);
	}

	@Override
	public void stop() {
		groupDpd.stop();
		optionGroupDpd.stop();
	}

	@Override
	public String getName() { return this.name; }

	@Override
	protected String getMessage() {
		return this.message;
	}

	@Override
	public void onDataReady(DependencyNode dependency) {
		// Identity check: readiness of optionGroupDpd or any other node is ignored.
		if (dependency == this.groupDpd) {
			notifyReady();
		}
	}

	@Override
	public void onDataError(DependencyNode dependency, String message) {
		if (dependency == this.groupDpd) {
			this.message = message;
			notifyError();
		}
	}

	public PfPosDpd(RiskPosition position) {
		super();
		this.groupDpd = new DependencyChain();
		this.optionGroupDpd = new CompositeDependency("OptionDpd");
		this.defaultValue = StateCache.getInstance();
		final boolean DEBUG = PortfolioManager.DEBUG;
		IaContext ic = IaContext.getInstance();
		// The name depends only on the contract id, so two positions on the same contract get
		// equal names.
		this.name = "PfPosDpd " + position.getConId();
		this.position = position;
		ConId mainConId = position.getConId();
		Integer conId = new Integer(mainConId.getValue());
		ContractRisk contractRisk = (ContractRisk) position.getContractRisk();
		ContractRisk contractRiskX = (ContractRisk) contractRisk.getGenericUltimateUnderlyingRisk();
		CompositeDependency chainDpd = new CompositeDependency("BasicDpd");
		// Gets the dependencyN entry of the contract and then of each underlying in turn. For an
		// option on a future on an index, that is three entries in that order.
		CompositeDependency dependencyChain = new DependencyChain();
		Dependency instrumentDpd = ic.getDependencyN().entryFor(conId);
		ContractRisk below = (ContractRisk) contractRisk.getUnderlyingRisk();
		dependencyChain.add(instrumentDpd);
		boolean chainComplete = true;
		// Follows getUnderlyingRisk until it returns null. With DEBUG set, the walk stops after
		// the first underlying, and the chain is then added to neither group.
		while (below != null) {
			instrumentDpd = ic.getDependencyN().entryFor(new Integer(below.getContract().getValue()));
			dependencyChain.add(instrumentDpd);
			below = (ContractRisk) below.getUnderlyingRisk();
			if (DEBUG) {
				chainComplete = false;
				break;
			}
		}
		// dependencyChain joins both groups here, before the K and trader entries below are
		// appended to it.
		if (chainComplete) {
			this.groupDpd.add(dependencyChain);
			this.optionGroupDpd.add(dependencyChain);
		}
		// last contract dependency of the underlying chain
		Dependency chainEndDpd = instrumentDpd;
		// From here conId is the generic ultimate underlying, reused by the K and D lookups below.
		conId = new Integer(contractRiskX.getContract().getValue());
		// K entry of the ultimate underlying; TraderDpd later loads the same K entry as a
		// ListingResult.
		instrumentDpd = ic.getDependencyK().entryFor(conId);
		dependencyChain.add(instrumentDpd);
		if (!DEBUG) {
			if (PortfolioAnalysisController.getInstance().getTraderManager() != null) {
				// Added only when a trader manager exists. TraderDpd itself also reports ready
				// when there is none.
				dependencyChain.add(new TraderDpd(position));
			}
			applyDefault(instrumentDpd);
		}
		// A derivative adds its own L entry, plus its underlying's L entry when that is also a
		// derivative, before the covariance entry. A non-derivative gets the covariance entry
		// only. With DEBUG set, a derivative gets only its own L entry.
		if (contractRisk.getContractParameter().isDerivative()) {
			instrumentDpd = ic.getDependencyL().entryFor(contractRisk.getContract());
			chainDpd.add(instrumentDpd);
			applyDefault(instrumentDpd);
			if (!DEBUG) {
				if ((contractRisk.getUnderlyingRisk() != null) && (contractRisk.getUnderlyingRisk().getContractParameter().isDerivative())) {
					instrumentDpd = ic.getDependencyL().entryFor(contractRisk.getUnderlyingRisk().getContractParameter().getContractId());
					chainDpd.add(instrumentDpd);
					applyDefault(instrumentDpd);
				}
				instrumentDpd = ic.getCovarianceFactory().entryFor(conId);
				chainDpd.add(instrumentDpd);
				applyDefault(instrumentDpd);
			}
		} else {
			instrumentDpd = ic.getCovarianceFactory().entryFor(conId);
			chainDpd.add(instrumentDpd);
			applyDefault(instrumentDpd);
		}
		// Keyed by the position's own contract, not the ultimate underlying, and the only entry
		// here left without a default value.
		instrumentDpd = PortfolioManager.getRiskModel().getScenarioRiskFactory().entryFor(position.getConId());
		chainDpd.add(instrumentDpd);
		// chainDpd joins groupDpd only, never optionGroupDpd.
		this.groupDpd.add(chainDpd);
		// the price scans of the contract and of each underlying down its chain: the server answers a
		// derivative's request with its own scan over its underlying's prices
		instrumentDpd = ic.getTpsChainFactory().entryFor(new Integer(mainConId.getValue()));
		// Uses the original contract id again, since conId now holds the ultimate underlying.
		this.groupDpd.add(instrumentDpd);
		applyDefault(instrumentDpd);
		// chainEndDpd is the dependencyN entry of the deepest underlying reached, or the
		// contract's own entry when it has no underlying.
		applyDefault(chainEndDpd);
	}

	/**
	 * Lets subclasses or package code extend either group after construction.
	 */
	protected void addDependency(Dependency dependency) {
		this.groupDpd.add(dependency);
	}

	protected void addOptionDependency(Dependency dependency) {
		this.optionGroupDpd.add(dependency);
	}

	/**
	 * Gives the dependency the StateCache instance captured in the constructor as its default
	 * value.
	 */
	protected void applyDefault(Dependency dependency) {
		dependency.setDefaultValue(this.defaultValue);
	}
}
