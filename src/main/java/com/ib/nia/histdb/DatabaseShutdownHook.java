/*
 * Thread body that, unless NiaDatabase.disabled is set, shuts down the given database while it
 * still has a connection and then closes HSQLDB databases through DatabaseManager.
 */
package com.ib.nia.histdb;

import com.ib.jolt.util.JoltLog;

import org.hsqldb.DatabaseManager;

class DatabaseShutdownHook extends Thread
{
    final NiaDatabase database;
/**
 * @param db - niaDB
 */
    public DatabaseShutdownHook(NiaDatabase db)
    {
        super("NIA-DBSHUTDOWNHOOK");

        database = db;
    }

    @Override
    public void run()
    {
        boolean disabled = NiaDatabase.disabled;

        if (!disabled)
        {
            if (NiaDatabase.getConnectionOf(database) != null)
            {
                JoltLog.info(this, "Interrupt NIA RDBMS connection");
                database.shutdown();
            }

            // Finally close HSQLDB connections
            DatabaseManager.closeDatabases(2);
        }

        // Logged even when disabled, although in that case this method closed nothing.
        JoltLog.info(this, "HSQLDB connections are closed");
    }
}
