package calrelor;

import torviria.GatewayServerInfo;

public class GatewayBridgeImpl implements GatewayServerInfo {

    public GatewayBridgeImpl() { }

    public boolean gatewayTrustedIpAddress(String ipAddr) {
        boolean result = GatewayAdapter.gatewayTrustedIpAddress( ipAddr);
        return result;
    }

    /**
     * Needs params already set; the index from them is returned as the port.
     */
    public int mktSrvrPort() {
        ConnectionParams cp = GatewayAdapter.gatewayConfig();
        int i = cp.getIndex();
        return i;
    }

    /** The API client row shows the count. */
    public void apiClientCount(int count) {
        GatewayAdapter.getUserInterface().updateCountedConnectionStatus(
            IGatewayUserInterface.GATEWAY_API_CLIENT_INDEX, count > 0, count);
    }

}
