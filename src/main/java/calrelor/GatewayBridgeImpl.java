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

}
