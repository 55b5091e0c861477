/*
 * Singleton holding one HSQLDB JDBC connection for the nia data. The constructor connects,
 * registers a shutdown hook and sets the write delay. The file location comes from
 * HistDb.getDbPath(), so HistDb.setDbPath should run first, or an in-memory database is opened.
 * When a file connection fails, connect tries to clear the lock file, then falls back to a
 * timestamped name seeded from setDbPath's .bak copies, which shutdown copies back. With disabled
 * set, nothing is created, connected or shut down.
 */
package com.ib.nia.histdb;

import com.ib.jolt.util.JoltLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.hsqldb.Library;
import org.hsqldb.util.DatabaseManagerSwing;

/**
 * HSQLDB database holding the nia data.
 */
public class NiaDatabase {
    
    /**
     * This is the base name of the database files, giving nia.script, nia.properties, nia.lck and
     * their .bak copies in the db directory.
     */
    public final static String DEFAULT_DB_NAME = "nia";
    
    /** The instance. */
    private static NiaDatabase instance = null;
    
    /** The connection. */
    private Connection connection = null;
    
    private boolean closed = false;

    /**
     * connect switches this to a timestamped name when the default files are locked, and shutdown
     * compares it with nia to decide whether to copy files back.
     */
    private String dbName = DEFAULT_DB_NAME;
    
    public static boolean disabled = false;

    
    /**
     * Returns the singleton instance of {@link NiaDatabase}.
     * @return NiaDatabase instance
     */
    public static synchronized NiaDatabase getInstance() {
        return (disabled ? instance : (instance == null ? (instance = new NiaDatabase()) : instance));
    }

    /**
     * Private constructor enforce <em>singleton</em> pattern.
     */
    private NiaDatabase() {
        // The constructor returns early only when a connection was made and disabled is false; in
        // every other case the warning below is logged.
        Connection c = connect();
        if (c != null) {
            Runtime.getRuntime().addShutdownHook(new DatabaseShutdownHook(this));
            if (c != null) {
                try {
                    // set the write delay of the database log
                    c.createStatement().execute("SET WRITE_DELAY 1");
                } catch (SQLException e) {
                    // A failure here is only logged; the connection is kept and used without the
                    // setting.
                    JoltLog.error(this, "Abortive trying to set write delay", e);
                }
                
                if (!disabled) {
                    return;
                }
            }

        }
        JoltLog.warn(this, "Abortive trying to connect nia in memory db!");
    }
    
    /**
     * Connect.
     * 
     * @return the connection
     */
    protected Connection connect() {
        // This does work only when enabled and no connection is open; otherwise it returns the
        // current field, possibly null, unchanged.
        if (!disabled ? connection == null : false) {
            if(disabled){
                JoltLog.info(this, "Abortive trying to connect terminated NIA RDBMS...");
                return null;
            } else if(closed){
                JoltLog.info(this, "Abortive trying to connect terminated NIA RDBMS...");
                return null;
            }
            String dbPath = HistDb.getInstance().getDbPath();
            JoltLog.info(this, "connecting to NIA RDBMS...", dbPath, dbName, Library.getDatabaseProductVersion());
            
            try {
                Class.forName("org.hsqldb.jdbcDriver");
                // For dbPath "data/" the URL is jdbc:hsqldb:data/nia, a file database; with no
                // path it is jdbc:hsqldb:mem:./nia, held in memory.
                connection = DriverManager.getConnection("jdbc:hsqldb:" + (!disabled ? (dbPath != null ? dbPath : "mem:./") : dbPath) + dbName, "sa", "");
                JoltLog.info(this, "Connection done.");
            } catch (ClassNotFoundException e) {
                JoltLog.error(this, e);
            } catch (SQLException e) {
                // Recovery is tried only for file databases, and each successful step retries
                // connect recursively while connection is still null.
                if (dbPath != null) {
                    File lck = new File(dbPath, dbName + ".lck");
                    boolean delete = lck.exists();
                    
                    do {
						// Without a lock file there is nothing to clear, so the error is logged
						// and connection stays null.
						if (disabled ? false : !delete) {
							JoltLog.error(this, "Connection problem with user dir", dbPath, e);
							break;
						}
						
						delete = lck.delete();
						
                        if (!disabled ? delete : true) {
                            JoltLog.info(this, "LCK file was removed from the way");

                            return connect();
                        }
                        // If deletion fails, the lock is renamed and the renamed file deleted; a
                        // retry follows only if the .lck file is then gone.
                        boolean renamed = lck.renameTo(new File(dbPath, dbName + ".lck.old"));
                    
                        if (renamed) {
                        	new File(dbPath, dbName + ".lck.old").delete();
                            JoltLog.info(this, "LCK file was renamed, and tried to delete.");

                            renamed = new File(dbPath, dbName + ".lck").exists();
                            if (!disabled ? renamed ? false : true : false) {
                                return connect();
                            }

                            JoltLog.info(this, "Abortive trying to remove with rename!");
                        }
                        

                        JoltLog.warn(this, e);
                        // As a last resort, a fresh name such as nia_ followed by the current
                        // milliseconds, filled from the .bak files, sidesteps the lock; dbName
                        // stays changed even if the copy fails.
                        dbName = "nia_"+System.currentTimeMillis();
                        JoltLog.info(this, "LCK file is in the way and it can't be removed! Trying db renaming", dbName);
                        try {
                            HistDb.copyFile(dbPath + DEFAULT_DB_NAME + ".script.bak", dbPath + dbName + ".script");
                            HistDb.copyFile(dbPath + DEFAULT_DB_NAME + ".properties.bak", dbPath + dbName + ".properties");
                            JoltLog.debug(this, "Restoring backuped nia db files...");

                            return connect();
                        } catch (FileNotFoundException ex) {
                            JoltLog.info(this, "No existing nia db backup file");

                        } catch (IOException ex) {
                            JoltLog.error(this,ex);
                        }
                        
                        // This is reached when no backup exists or copying fails, and the method
                        // then returns null.
                        JoltLog.fatal(this, "NIA db can't be started");

                    } while (false);
                } else {
                    JoltLog.error(this, "Connection problem, missing user directory",e);
                }
            }
        }
        return connection;
    }
    
    /**
     * Shutdown.
     */
    protected void shutdown() {
        try {

            if (!disabled ? connection != null : false) {
                JoltLog.info(this, "Shutdown NIA RDBMS");
                // dbPath first holds the default name for the comparison below and is then reused
                // for the directory.
                String dbPath = "nia";
                try {
                    connection.createStatement().execute("SHUTDOWN SCRIPT");
                } finally {
                    // The finally block closes the JDBC connection even when the SHUTDOWN
                    // statement fails.
                    connection.close();
                }
                JoltLog.info(this, "NIA DB Closed");
                // After a fallback name was used, its files are copied over nia.script and
                // nia.properties so the next start opens the default name again.
                if (!dbPath.equals(dbName)) {
                    try {
                        dbPath = HistDb.getInstance().getDbPath();
                        HistDb.copyFile(dbPath + dbName + ".script", dbPath + DEFAULT_DB_NAME + ".script");
                        HistDb.copyFile(dbPath + dbName + ".properties", dbPath + DEFAULT_DB_NAME + ".properties");
                        JoltLog.info(this, "Nia db copy is restored", dbName);
                    } catch (FileNotFoundException ex) {
                        JoltLog.info(this, "Abortive trying to restore nia db copy");
                    } catch (IOException ex) {
                        JoltLog.error(this,ex);
                    }
                }
            } else {
                JoltLog.info(this, "NIA DB is already closed");
            }
        } catch (SQLException sqle) {
            JoltLog.error(this,sqle);
        }
        // The connection is cleared on every path, but dbName is not reset, so a later connect
        // reopens under the fallback name if one was chosen.
        connection = null;
    }
    
    /**
     * Checkpoint will complete all pending work in the database and create new database files.
     */
    public void checkpoint() {
        try {
            // With no connection, this returns without doing anything.
            // SQL errors are printed, not rethrown.
            if (connection == null) {
                return;
            }
            try (Statement statement = connection.createStatement()) {
                statement.execute("CHECKPOINT");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Open db manager.
     */
    public void openDbManager() {
        String[] args = new String[6];
        
        String dbPath = HistDb.getInstance().getDbPath();
        
        args[0] = "--url";
        // Uses the same URL form as connect but always the default name, so after a fallback it
        // points at the nia files rather than the open database.
        args[1] = "jdbc:hsqldb:" + (!disabled ? (dbPath != null ? dbPath : "mem:./") : dbPath) + DEFAULT_DB_NAME;
        args[2] = "--user";
        args[3] = "sa";
        args[4] = "--password";
        args[5] = "";
        
        DatabaseManagerSwing.main(args);
    }
    
    /**
     * Is connected.
     * 
     * @return true, if connected
     */
    public boolean isConnected() {
        return (connection != null);
    }

    /** The database's connection, or null. */
    static Connection getConnectionOf(NiaDatabase database) {
        return database == null ? null : database.connection;
    }
    
}
