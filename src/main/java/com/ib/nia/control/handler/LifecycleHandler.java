/*
 * Handles startup and shutdown control messages. STARTUP opens the local history database and
 * warns when it has no working path. SHUTDOWN persists reference records if the database is
 * connected, closes the history database, stops the shared queue instance and resets
 * subscriptions, in that order.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.ControlMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.histdb.HistDb;
import com.ib.nia.histdb.NiaDatabase;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.task.SubscriptionManager;

public class LifecycleHandler implements MessageHandler {

    public Class<?> getMessageType() {
        return ControlMessage.class;
    }

    @Override
    public void handle(Message[] messages) {
        for (Message m: messages) {
            JoltLog.debug(this, m);

            ControlMessage cmd = (ControlMessage)m;
            // There is no default branch. Types other than STARTUP and SHUTDOWN only get the debug
            // log.
            switch (cmd.getType()) {
            case STARTUP:
                // open local database
                HistDb histDb = HistDb.getInstance();
                histDb.open();

                // The path is checked after open. A null path only logs a warning, and startup
                // carries on.
                if (HistDb.getInstance().getDbPath() == null) {
                    JoltLog.warn(this, "Nia Db working dir is null");
                }

                JoltLog.info(this, "Nia STARTUP");
                break;
            case SHUTDOWN:
                // save & close local database
                if (NiaDatabase.getInstance().isConnected()) {
                    ModelRegistry.getInstance().getRefStore().saveRecords();
                    ModelRegistry.getInstance().getRefStore().loadRecords();
                }
                HistDb.getInstance().close();

                // The queue is stopped and subscriptions are reset only after the database has
                // been closed.
                QueueInstance niaQueue = QueueInstance.getInstance();
                niaQueue.stopRunning();

                SubscriptionManager.getInstance().reset();

                JoltLog.info(this, "Nia SHUTDOWN");
                break;
            }
        }
    }
}
