/*
 * Keeps one lazily created, process-wide holder through which callers set and read a single shared
 * PriceListener.
 */
package com.ib.jolt.util;

/**
 * Holds the central {@link PriceListener}.
 */
public class CallbackHolder
{

	private static CallbackHolder instance = null;		// singleton pattern

	public synchronized static CallbackHolder getInstance()
	{
		// While JoltLog.disabled is set no holder is created, so this may return null.
		if (JoltLog.disabled)
			return instance;
		if (instance == null)
		{
			instance = new CallbackHolder();
		}
		return instance;
	}

	
	private PriceListener listener = null;


	private CallbackHolder()
	{
	}

	public PriceListener getListener()
	{
		return listener;
	}

	public void setListener(PriceListener l)
	{
		listener = l;
	}

}
