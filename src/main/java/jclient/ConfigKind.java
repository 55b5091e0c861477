package jclient;

/** The kind of a configuration: the default one or one the user made. */
public enum ConfigKind {
    DEFAULT, CUSTOM;

    public boolean isCustom() {
        return this == CUSTOM;
    }
}
