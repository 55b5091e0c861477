/*
 * Value extractor that returns each listener's amount; getValue does not use the panel it holds.
 */
package talrenex;

class ValueGetter implements ValueExtractor {

	final RiskResetPanel owner;

	ValueGetter(final RiskResetPanel panel) {
		owner = panel;
	}

    public double getValue(final RiskResetListener riskResetListener)
    {
        return riskResetListener.getAmount();
    }
}
