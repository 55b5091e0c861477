/*
 * Named bar series that can be read as one value per index, grows by timestamped points, can be
 * cleared, and gives a labelled series through withLabel.
 */
package com.ib.support.indicator;

public interface MutableBarSeries extends BarSeries
{
  public abstract String getName();

  public abstract int getCount();

  public abstract double getValueAt(int index);

  public abstract int addPoint(long timestamp, double value);

  public abstract void clear();

  public abstract MutableBarSeries withLabel(String label);
}
