package com.ib.nia.control.handler;

import com.ib.nia.control.message.Message;

/**
 * Handles the batches of one exact message class on a queue.
 */
public interface MessageHandler {

	Class<?> getMessageType();

	void handle(Message[] messages);
}
