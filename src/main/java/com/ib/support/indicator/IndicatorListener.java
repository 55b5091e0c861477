/*
 * Receives visibility, enablement, selection and draw-style changes for an indicator and exposes
 * its series.
 */
package com.ib.support.indicator;

public abstract interface IndicatorListener {
  /**
   * Shared listener that ignores every call, for use where no real one exists.
   */
  public static final IndicatorListener NO_OP = new NoOpIndicatorListener();

  public abstract void setVisible(boolean visible);

  public abstract void setEnabled(boolean enabled);

  public abstract void setSelected(boolean selected);

  public abstract void setDrawStyle(DrawStyle drawStyle);

  public abstract Series[] getSeries();
}
