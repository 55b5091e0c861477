/*
 * Interface for a source of statistics over a set of values: count, total, average, median,
 * maximum, minimum and spread. It also offers scaling, inversion, lookups by character, a validity
 * check, a detail breakdown and a listener hook.
 */
package talrenex;

import jutils.MetricsListener;

public interface TradeMetrics {
	int count();

	double total();

	double scale(double paramDouble);

	double scaleRounded(double paramDouble, boolean paramBoolean);

	double invert(double paramDouble);

	double average();

	double median();

	double lookupChar(char paramChar);

	double lookupCharAlt(char paramChar);

	double maximum();

	double minimum();

	double spread();

	boolean isValid();

	Breakdown getDetails();

	void setListener(MetricsListener listener);
}
