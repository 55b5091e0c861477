package com.ib.nia.service;

/**
 * The model navigator's side that listens to the engine.
 */
public interface ModelNavListener {
}
