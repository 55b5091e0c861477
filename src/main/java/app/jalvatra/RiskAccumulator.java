/*
 * Holds a scenario with the minimum, maximum and last values recorded for it.
 */
package app.jalvatra;

class RiskAccumulator
{
	final ContractValue scenario;
	double minValue;
	double maxValue;
	double lastValue;
	
	private RiskAccumulator(ContractValue scenario)
	{
		this.scenario=scenario;
	}
}
