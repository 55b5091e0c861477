package com.ib.nia.histdb;

/**
 * The state of the history database.
 */
class AccountStore {

	boolean isReady() {
		return NiaDatabase.getInstance().isConnected();
	}

	String getDbStatus() {
		return isReady() ? "connected: " + HistDb.getInstance().getDbPath() : "not connected";
	}
}
