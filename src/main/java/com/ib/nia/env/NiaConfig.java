package com.ib.nia.env;

import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.histdb.HistDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jutils.Logger2;

/**
 * Shared nia settings: data directory, debug flag, callback, event handler and price provider.
 * getInstance hands out a single instance.
 */
public class NiaConfig {
    private static NiaConfig instance = null;

    private String dataDir = "./";         // where the nia_logging.properties resides, to enable debugging and logging
    private boolean debugMode = false;

    private EventHandler handler = null;
    private PriceProvider priceProvider = null;

    private Runnable callback;

    public static int debugLevel = 0;

    /**
     * The default callback is a NiaCallback bound to this config. setCallback replaces it.
     */
    public NiaConfig() {
        callback = new NiaCallback(this);

    	// Each construction while debugLevel is nonzero flips Logger2.flag, so an even number of
    	// such constructions leaves the flag unchanged.
    	if (NiaConfig.debugLevel != 0) {
        	Logger2.flag = !Logger2.flag;
    	}
    }


    /**
     * Returns the singleton instance of {@link NiaConfig}.
     */
    public static synchronized NiaConfig getInstance() {
        // While debugLevel is nonzero no instance is created, so this returns null if none exists
        // yet.
        if (NiaConfig.debugLevel == 0) {
        	if (instance == null)
        		instance = new NiaConfig();
        }
        
        return instance;
    }
    
    /**
     * Sets the data dir that is where the nia_logging.properties file resides.
     * The same dir is passed on as the nia db path.
     * 
     * @param dataDir directory to which the nia_logging.properties points to
     */
    public void setDataDir(String dataDir) {
        // The directory is joined to file names without adding a separator, so it must end in one.
        // For example, "data/" gives "data/nia_logging.properties".
        this.dataDir = dataDir;
    	// With a nonzero debugLevel only the path is stored. Logging setup and the HistDb path are
    	// skipped.
    	if (NiaConfig.debugLevel != 0) {
        	return;
    	}

        // A logging config file already set as a system property takes precedence. debugMode
        // becomes true only when this method installs the nia file.
        if (null == System.getProperty("java.util.logging.config.file")) {
            String niaLog = this.dataDir  + "nia_logging.properties";
            File niaProperties = new File(niaLog);
            if (niaProperties.exists()) {
            	// only instance log file configuration
            	System.setProperty("java.util.logging.config.file", niaLog);

            	JoltLog.info(this, "Nia LogWritter use log configration", niaLog);
            	JoltLog.debug(this, "Nia is in debug mode");
            	debugMode = true;
            }
        }
    	
        // HistDb normalises the same path and backs up any existing db files found there.
        HistDb.getInstance().setDbPath(this.dataDir);
    }
    
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public Runnable getCallback() {
        return callback;
    }

    /**
     * Must call setDataDir method before this call.
     */
    public void recordStreams() {
        // Both files are truncated on every call. If the first file fails to open, neither queue
        // gets a stream, and the error is logged only at debug level.
        String inputFile = dataDir + "nia_input.txt";
        String outputFile = dataDir + "nia_output.txt";
        JoltLog.info("Record Nia input/output ", inputFile, outputFile);
        try {
            QueueInstance.getInstance().setLogStream(new FileOutputStream(inputFile,false));
            OutputQueue.getInstance().setLogStream(new FileOutputStream(outputFile,false));
        } catch (IOException e) {
            JoltLog.debug(this, e);
        }
    }
    
    public boolean isDebugMode() {
    	return debugMode;
    }

    /**
     * @return the handler
     */
    public EventHandler getHandler() {
        return handler;
    }

    /**
     * @param handler the handler to set
     */
    public void setHandler(EventHandler handler) {
        this.handler = handler;
    }

    /**
     * @return the priceProvider
     */
    public PriceProvider getPriceProvider() {
        return priceProvider;
    }

    /**
     * @param priceProvider the priceProvider to set
     */
    public void setPriceProvider(PriceProvider priceProvider) {
        this.priceProvider = priceProvider;
    }
}
