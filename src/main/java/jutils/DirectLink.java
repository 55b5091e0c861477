package jutils;

import torviria.GatewayBridge;

/**
 * Whether the direct link (news bulletins handed to the host's user interface) is offered: only
 * when a gateway hosts the client.
 */
public class DirectLink {
    public static boolean isEnabled() {
        return GatewayBridge.isCalreLor();
    }
}
