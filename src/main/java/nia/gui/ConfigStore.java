package nia.gui;

import com.ib.nia.omed.model.control.PersistConfiguration;

import jclient.ClientSession;

/**
 * Configuration store for model navigator, kept in the client settings.
 */
public class ConfigStore implements PersistConfiguration.ConfigStoreIf {
    
    /** @see com.ib.nia.omed.model.control.PersistConfiguration.ConfigStoreIf#loadConfig() */
    public String loadConfig() {
        // The config is read from the model navigator settings of the current client session.
        return ClientSession.getInstance().getSettings().getModelNavSettings().getConfig();
    }

    /** @see com.ib.nia.omed.model.control.PersistConfiguration.ConfigStoreIf#saveConfig(String) */
    public void saveConfig(String data) {
        // The config is written back to the same settings object that loadConfig reads.
        ClientSession.getInstance().getSettings().getModelNavSettings().setConfig(data);
    }
}
