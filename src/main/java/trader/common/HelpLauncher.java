package trader.common;

/** Opens a help topic of the user's guide. */
class HelpLauncher {
    static void show(String topic) {
        jutils.Logger2.log("help: " + topic);
    }
}
