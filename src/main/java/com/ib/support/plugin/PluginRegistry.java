/*
 * Binds plugin keys to classes or indicator configs, registers plugin classes, and looks configs
 * up by id.
 */
package com.ib.support.plugin;

import com.ib.support.indicator.IndicatorConfig;

public interface PluginRegistry {
  public abstract void bindClass(PluginKey key, Class pluginClass);

  public abstract void bindConfig(PluginKey key, IndicatorConfig config);

  public abstract void registerPlugin(Class pluginClass);

  public abstract IndicatorConfig getConfig(String id);
}
