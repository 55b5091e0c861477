/*
 * Answers the bridge's gateway queries through GatewayAdapter: trusted-address checks go to the
 * user interface, and the port comes from the current login params.
 */
package calrelor;

import torviria.GatewayServerInfo;

public class GatewayBridgeImpl implements GatewayServerInfo {

    public GatewayBridgeImpl() { }

    public boolean gatewayTrustedIpAddress(String ipAddr) {
        return GatewayAdapter.gatewayTrustedIpAddress( ipAddr);
    }

    public int mktSrvrPort() {
        ConnectionParams cp = GatewayAdapter.gatewayConfig();
        return cp.getIndex();
    }

    /** The API client row shows the count. */
    public void apiClientCount(int count) {
        // A count of zero shows the row as disconnected.
        GatewayAdapter.getUserInterface().updateCountedConnectionStatus(
            IGatewayUserInterface.GATEWAY_API_CLIENT_INDEX, count > 0, count);
    }

}
