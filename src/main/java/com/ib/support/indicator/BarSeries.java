/*
 * Read-only indexed view of bars: a count plus, for each index, the timestamp, open, high, low,
 * close, volume, adjusted close, average, midpoint and a validity flag.
 */
package com.ib.support.indicator;

import com.ib.support.Persistable;

public interface BarSeries extends Persistable
{

  public abstract int getCount();
  
  public abstract long getTimestamp(int index);
  
  public abstract double getOpen(int index);
  
  public abstract double getHigh(int index);
  
  public abstract double getLow(int index);
  
  public abstract double getClose(int index);
  
  public abstract double getVolume(int index);

  public abstract double getAdjClose(int index);

  public abstract double getAverage(int index);

  public abstract double getMidpoint(int index);

  public abstract boolean isValidAt(int index);
}
