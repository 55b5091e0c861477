/*
 * Listener whose setters ignore every call; it backs IndicatorListener.NO_OP.
 */
package com.ib.support.indicator;

class NoOpIndicatorListener implements IndicatorListener {
  public void setSelected(boolean selected) {}

  public void setDrawStyle(DrawStyle drawStyle) {}

  public void setVisible(boolean visible) {}

  public void setEnabled(boolean enabled) {}

  /**
   * Builds a new empty array on each call and never returns null.
   */
  public Series[] getSeries() {
    return new Series[0];
  }
}
