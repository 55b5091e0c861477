package app.jalvatra;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.ib.nia.osa.OsaServiceRegistry;

import jalvatra.api.CustomScenarioITF;

/**
 * The values of the risk feed's contracts under one custom scenario of the risk plug-in, or under
 * none for the portfolio itself: the model prices the metrics registry hands on for its key, and
 * the results of the scenario's model in the nia engine (com.ib.nia.osa), which prices the
 * scenario's contracts from the moment the manager subscribed it there.
 */
class ContractValue
{
	private final CustomScenarioITF scenario;
	private final String name;
	private final Set keys;
	private final Map values = new HashMap();
	private boolean open;

	/** The portfolio's own values, under no scenario. */
	ContractValue(String name)
	{
		this.scenario = null;
		this.name = name;
		this.keys = null;
		this.open = true;
	}

	/** Open while the scenario's subscription in the engine stands. */
	ContractValue(PortfolioManager owner, CustomScenarioITF scenario, String name, Set keys)
	{
		this.scenario = scenario;
		this.name = name;
		this.keys = keys;
		this.open = owner.isSubscribedOSA(scenario.getScenarioId());
	}

	synchronized boolean isOpen()
	{
		return open;
	}

	String getName()
	{
		return name;
	}

	/** The contracts the scenario prices. */
	Set getKeys()
	{
		return keys;
	}

	synchronized void close()
	{
		open = false;
		values.clear();
	}

	synchronized void applyValues(Map contractValues)
	{
		if (open)
			values.putAll(contractValues);
	}

	/** The values by contract, with the scenario's results the engine computed since the last call. */
	synchronized Map getValues()
	{
		if (open && scenario != null)
		{
			Map results = OsaServiceRegistry.getInstance().drainData(scenario.getScenarioId());
			if (results != null)
				values.putAll(results);
		}
		return new HashMap(values);
	}

	/** The scenario's contracts (none for the portfolio's own values). */
	Set getNode()
	{
		return keys == null ? java.util.Collections.EMPTY_SET : keys;
	}

	/** The scenario's contract values, by conid, as the risk feed publishes them. */
	Map getVarValue()
	{
		return getValues();
	}
}
