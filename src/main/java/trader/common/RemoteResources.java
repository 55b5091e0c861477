package trader.common;

import jutils.RemoteLocation;

/** The files the client fetches from the server, by their path there. */
public enum RemoteResources {
    /** The risk plug-in's version map: which jar versions go with a client build. */
    RISKNAV_VERSION_MAP("risknav/risknav_versionmap.xml"),
    /** The directory of the risk plug-in's jars. */
    RISKNAV_FILES("risknav/");

    private final String path;

    RemoteResources(String path) {
        this.path = path;
    }

    public RemoteLocation location() {
        return new RemoteLocation(path);
    }

    /** A file in this directory. */
    public RemoteLocation fileLocation(String name) {
        return new RemoteLocation(path + name);
    }
}
