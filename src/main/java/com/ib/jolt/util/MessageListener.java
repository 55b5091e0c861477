package com.ib.jolt.util;

/**
 * Listener for text messages.
 */
public interface MessageListener
{
	/**
	 * Called with a text message.
	 *
	 * @param m Message as string
	 */
	void onText(String m);
}
