/*
 * Default periods and settings key names for DI and ADX, with both periods set to 9.
 */
package com.ib.support.ib;

public class DefaultIndicatorValues {

	public static final int DI_PERIOD = 9;

	public static final String AVG_BARS_IN_DI = "avgBarsInDI";

	public static final int ADX_PERIOD = 9;

	public static final String AVG_BARS_IN_ADX = "avgBarsInADX";

}
