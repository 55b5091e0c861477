package com.ib.nia.env;

/**
 * A host's handler of the engine's events; with one set, baskets ask for their prices only when
 * they are cash only.
 */
public interface EventHandler {
}
