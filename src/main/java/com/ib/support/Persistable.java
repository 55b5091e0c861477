package com.ib.support;

import java.io.Serializable;

/**
 * Plug-in values that are saved and read back; the shared constants of Anchor and Segment come
 * back through their readResolve.
 */
public interface Persistable extends Serializable {
}
