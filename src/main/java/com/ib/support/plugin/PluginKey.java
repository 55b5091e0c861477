package com.ib.support.plugin;

import java.util.Objects;

/**
 * The key under which a plug-in's class and config are bound: the config's id.
 */
public final class PluginKey {
  private final String id;

  public PluginKey(String id) {
    this.id = id;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PluginKey && Objects.equals(id, ((PluginKey) o).id);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(id);
  }

  @Override
  public String toString() {
    return id;
  }
}
