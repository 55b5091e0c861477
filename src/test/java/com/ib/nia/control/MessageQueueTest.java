/*
 * Checks that awaitEmpty returns only after a message the queue thread has already taken has been
 * dispatched. SlowQueue sleeps 300 ms in setCurrentTime, which its own comment places between
 * taking a batch and dispatching it. Its single handler counts the TimeMessages it receives, so a
 * wait that only looked for an empty queue would return while the count is still 0.
 */
package com.ib.nia.control;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.ib.nia.control.handler.MessageHandler;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.TimeMessage;

/** awaitEmpty returns only once a submitted message has been dispatched. */
public class MessageQueueTest {

    /**
     * The count is static so the anonymous handler built in createHandlers can add to it and the
     * test can read it.
     */
    static final AtomicInteger handled = new AtomicInteger();

    /** A queue whose thread is slow between taking a batch and dispatching it. */
    static class SlowQueue extends MessageQueue {
        @Override public void setCurrentTime(long l) {
            try { Thread.sleep(300); } catch (InterruptedException e) { }
            super.setCurrentTime(l);
        }
        protected String getThreadName() { return "slow"; }
        protected int getQueueCapacity() { return 10; }
        protected BatchProcessor createProcessor() { return null; }
        public MessageHandler[] createHandlers() {
            return new MessageHandler[] { new MessageHandler() {
                public Class<?> getMessageType() { return TimeMessage.class; }
                // Each call adds the size of its batch, so the count is the number of messages
                // dispatched, not the number of batches.
                public void handle(Message[] messages) { handled.addAndGet(messages.length); }
            } };
        }
    }

    @Test
    public void awaitEmptyWaitsForAMessageTheQueueThreadHasTaken() {
        SlowQueue queue = new SlowQueue();
        queue.submit(new TimeMessage(1, null));
        queue.awaitEmpty();
        assertEquals(1, handled.get());
        // Stops the queue's thread so it does not outlive the test.
        queue.stopRunning();
    }
}
