/*
 * Supplies the login client with fixed answers for the gateway: every debug flag and most feature
 * flags return false, and it runs in the background with no applet context. Its mutable state is
 * the current ConnectionParams, which the adapter sets when a login starts and clears at cleanup,
 * plus a custom settings map and the settings directory. The main endpoint and the internal flag
 * are read from those params.
 */
package calrelor;

import java.applet.AppletContext;
import java.util.Map;

import jclient.login.ClientContext;

import jconnection.EndPoint;

import jutils.Logger2;

/** Gateway implementation of ClientContext */
public class GatewayContext extends ClientContext {
    private final String instanceId;
    private ConnectionParams config;
    private Map customSettingsMap;
    /**
     * Names are appended to this string directly by settingsDirectoryFile and
     * instanceDirectoryFile, so it must end with its separator, as the default does.
     */
    private String settingsDir = "c:\\jts\\";

    public boolean beta(){
        return false;
    }
    
    public boolean applet(){
        return false;
    }
    
    public boolean qa() {
        return false;
    }
    
    /**
     * Depends on the current params, so its answer follows each login.
     */
    public boolean internal(){
        return this.config.isEnabled();
    }
    
    public String instanceID() {
        return this.instanceId;
    }
    
    @Override
    public String title() {
        return "";
    }
    
    public boolean delayedDirectRoute() {
        return false;
    }
    
    public EndPoint mainEndPoint() {
        return this.config.getGateway();
    }

    public boolean serviceDebug() {
        return false;
    }

    public boolean deepDataDebug() {
        return false;
    }

    public boolean hmdsDebug() {
        return false;
    }

    public boolean outOfBandDebug() {
        return false;
    }

    public boolean useAltEncryption() {
        return false;
    }

    public AppletContext appletContext() {
        return null;
    }

    public ConnectionParams data() {
        return config;
    }

    public String instanceDirectory() {
        return this.settingsDir;
    }

    public Map customSettings() {
        return this.customSettingsMap;
    }

    public boolean runInBackground() {
        return true;
    }

    public String peerHardwareInfo() {
        return null;
    }

    public void data(ConnectionParams config) {
        this.config = config;
    }

    public void instanceDirectory(String directory) {
        // nothing
    }
    
    public void customSettings(Map customSettingsMap) {
        this.customSettingsMap = customSettingsMap;
    }

    public GatewayContext() {
        // Each context gets its own id from Logger2 when it is built, and that id never changes.
        this.instanceId = Logger2.createInstanceId();
    }

    public String settingsDirectory() {
        return settingsDir;
    }

    public String settingsDirectoryFile(String name) {
        return this.settingsDir + name;
    }

    public void settingsDirectory(String directory) {
        this.settingsDir = Logger2.normalizeDirectory(directory);
    }

    /**
     * Instance files resolve against the settings directory, the same way settingsDirectoryFile
     * does.
     */
    public String instanceDirectoryFile(String fileName) {
        return this.settingsDir + fileName;
    }

}
