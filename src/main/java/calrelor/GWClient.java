/*
 * Entry point that builds the shared gateway context from the command line and wires logging,
 * settings and the adapter to it. It then creates the main window and hands it to the adapter as
 * the user interface.
 */
package calrelor;

import torviria.GatewayBridge;

import jsetting.Settings;

import jutils.Logger2;

import mivalia.DontObfuscate;

public class GWClient implements DontObfuscate {
    public static final String APP_TITLE = "Interactive Brokers Gateway";
    private static final String RESOURCE_FILE_NAME = ".newgwclientrc";
    private static final String RESOURCE_FILE_DESCRIPTION = "Gateway Client Resource File";

    public static void main(String[] args) {
        runGateway(args);
    }

    public static void runGateway(String[] args) {
        boolean debug = false;
        // With debugMode already set, only the first argument is read and it alone decides debug;
        // otherwise any "-debug" among the arguments turns it on.
        for(int argIndex = 0; argIndex < args.length; ++argIndex) {
            boolean currentDebug = args[argIndex].equals("-debug");
            debug = GatewayAdapter.debugMode ? currentDebug : debug || currentDebug;
            if (GatewayAdapter.debugMode) {
                argIndex = args.length;
            }
        }

        GatewayContext context = new GatewayContext();
        context.debug(debug);
        Logger2.initialize(context);
        Settings.initialize(context);
        GatewayAdapter.initContext(context);
        GatewayConfig config = new GatewayConfig(RESOURCE_FILE_NAME, RESOURCE_FILE_DESCRIPTION, debug);
        MainWindow mainWindow = new MainWindow(APP_TITLE, config);
        GatewayBridge.BRIDGE = new GatewayBridgeImpl();
        // MainWindow serves as the IGatewayUserInterface the adapter calls back on.
        GatewayAdapter.operate(mainWindow);
    }
}
