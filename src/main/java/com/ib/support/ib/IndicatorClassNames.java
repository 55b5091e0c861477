/*
 * Fully qualified indicator class names given as strings rather than class references, with
 * ALL_CLASSES collecting every one of them.
 */
package com.ib.support.ib;

public class IndicatorClassNames {

	public static final String SMA_CLASS = "com.ib.indicators.sma.b";

	public static final String EMA_CLASS = "com.ib.indicators.ema.b";

	public static final String WMA_CLASS = "com.ib.indicators.wma.b";

	public static final String OVB_CLASS = "com.ib.indicators.ovb.b";

	public static final String RSI_CLASS = "com.ib.indicators.rsi.b";

	public static final String WO_CLASS = "com.ib.indicators.wo.b";

	public static final String MOMENTUM_CLASS = "com.ib.indicators.momentum.b";

	public static final String ROC_CLASS = "com.ib.indicators.roc.b";

	public static final String ADXDMI_CLASS = "com.ib.indicators.adxdmi.c";

	public static final String ATR_CLASS = "com.ib.indicators.atr.c";

	public static final String SAR_CLASS = "com.ib.indicators.sar.c";
	
	public static final String PIVOT_CLASS = "com.ib.indicators.pivot.b";

	public static final String UO_CLASS = "com.ib.indicators.uo.a";
	
	public static final String STOCHASTIC_CLASS = "com.ib.indicators.stochastic.a";
	
	public static final String ENVELOPE_CLASS = "com.ib.indicators.envelope.c";
	
	public static final String BOLLINGER_CLASS = "com.ib.indicators.bollinger.d";
	
	public static final String MACD_CLASS = "com.ib.indicators.macd.c";
	
	public static final String CCI_CLASS = "com.ib.indicators.cci.b";
	
	public static final String KELTNER_CLASS = "com.ib.indicators.keltnerchannel.b";
	
	/**
	 * Holds all 19 names declared above, each once. The order differs from the declaration order:
	 * KELTNER follows UO and PIVOT is last, so code that indexes into the array must not assume
	 * the two orders match. A new constant must also be added here, or it is left out of the
	 * array.
	 */
	public static final String[] ALL_CLASSES = {SMA_CLASS, EMA_CLASS, WMA_CLASS, 
			OVB_CLASS, RSI_CLASS, WO_CLASS, MOMENTUM_CLASS, ROC_CLASS, ADXDMI_CLASS, 
			ATR_CLASS, SAR_CLASS, UO_CLASS, KELTNER_CLASS, STOCHASTIC_CLASS, ENVELOPE_CLASS, 
			BOLLINGER_CLASS, MACD_CLASS, CCI_CLASS, PIVOT_CLASS};

}
