package com.ib.nia.omed.model.control;

/** The Model Navigator's configuration, kept by the host's store as text. */
public class PersistConfiguration {

    /** Where the host keeps the configuration text. */
    public interface ConfigStoreIf {
        String loadConfig();

        void saveConfig(String data);
    }

    private PersistConfiguration() {
    }
}
