/*
 * Key-value store of indicator settings with typed setters and getters by string key, removal and
 * clearing. Each store also has a config, an optional parent and child settings, so stores form a
 * tree, and it carries a key, label and title for display.
 */
package com.ib.support.indicator;

public interface IndicatorSettings
{
  public abstract int getCount();

  public abstract IndicatorConfig getInfo();

  public abstract IndicatorSettings[] getChildren();

  public abstract void setInt(String key, int value);

  public abstract void setLong(String key, long value);

  public abstract void setBoolean(String key, boolean value);

  public abstract void setDouble(String key, double value);

  public abstract void setString(String key, String value);

  public abstract void remove(String key);

  public abstract int getInt(String key);

  public abstract long getLong(String key);

  public abstract boolean getBoolean(String key);

  public abstract double getDouble(String key);

  public abstract String getString(String key);

  public abstract String getKey();

  public abstract String getLabel();

  public abstract String getTitle();

  public abstract void clear();

  public abstract boolean containsSettings(IndicatorSettings settings);

  public abstract IndicatorSettings getParent();
}
