package com.ib.nia.model.data;

/**
 * A contract's record as the history database stores it.
 */
public interface RefRecord {

	String serialize();
}
