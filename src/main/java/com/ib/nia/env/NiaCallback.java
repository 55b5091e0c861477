package com.ib.nia.env;

import com.ib.nia.histdb.NiaDatabase;

/**
 * The configuration's default callback: completes the history database's pending work.
 */
public class NiaCallback implements Runnable {

	private final NiaConfig config;

	public NiaCallback(NiaConfig config) {
		this.config = config;
	}

	public void run() {
		NiaDatabase.getInstance().checkpoint();
	}
}
