package com.ib.nia.service;

public class ServiceContextHolder {
	
	private static ServiceContext instance = null;
	
	/**
	 * Lazily creates one shared context. Synchronized so that concurrent first calls build only
	 * one.
	 */
	synchronized public static ServiceContext getService() {
		if (instance == null) {
			instance = new ServiceContextImpl();
		}
		
		return instance;
	}

	/** Shuts the shared context down; the next getService builds a new one, for a new session's engine. */
	synchronized public static void shutdown() {
		if (instance != null) {
			instance.shutdown();
			instance = null;
		}
	}
	
	private ServiceContextHolder() {}
}
