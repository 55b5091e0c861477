/*
 * Reacts to control messages by stopping the shared output queue on SHUTDOWN. Every message is
 * logged at debug level first, and all other types are ignored.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.ControlMessage;
import com.ib.nia.control.message.Message;

public class ControlShutdownHandler implements MessageHandler {

    @Override
    public Class<?> getMessageType() {
        return ControlMessage.class;
    }

    @Override
    public void handle(Message[] messages) {
        for (Message m: messages) {
            JoltLog.debug(this, m);

            ControlMessage cmd = (ControlMessage)m;
            switch (cmd.getType()) {
            case SHUTDOWN:
                OutputQueue.getInstance().stopRunning();
                break;
            default:
                break;
            }
        }
    }
}
