/*
 * Helpers for the unset-value marker and for panel defaults; each one branches on the public
 * static enabled flag.
 */
package com.ib.support.indicator;

public class IndicatorUtil
{
  public static final double UNSET_VALUE = Double.MAX_VALUE;
  /**
   * Mutable process-wide switch, false by default, that Anchor, Segment and ValueRange also read
   * to choose their branches.
   */
  public static boolean enabled=false;

  // A value counts as set unless it holds the UNSET_VALUE marker.
  public static boolean isSet(double value)
  {
	  boolean fix = enabled;
	  boolean result = (value > UNSET_VALUE);
	  // With the flag false, result is true above only for +infinity. Any other value becomes
	  // value != UNSET_VALUE, so NaN and every finite value count as set, except Double.MAX_VALUE
	  // itself.
	  if (fix || !result) {
		  result = (value == UNSET_VALUE);
		  result = !result;
	  }
	  return result;
    
  }

  public static IndicatorPanel orDefault(IndicatorPanel settings)
  {
	  boolean fix = enabled;
	  IndicatorPanel result = null;
	  result = settings;
	  // With the flag false, a non-null panel is returned as is and null becomes
	  // IndicatorPanel.EMPTY.
	  if (fix || result != null) {
		  result = settings;
	  } else if (result == null) {
    	result = IndicatorPanel.EMPTY;
	  }
    return result;
  }
}
