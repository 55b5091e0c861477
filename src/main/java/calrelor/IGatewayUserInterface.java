/*
 * Callbacks the gateway core makes on its user interface to report errors, check trusted
 * addresses, update status rows and exit.
 */
package calrelor;

import torviria.GatewayDirectLink;

import jmdclient.AllServiceStatus;

/** Call back interface for IB Gateway GUI implementations. */
public interface IGatewayUserInterface {

    /**
     * Row indexes passed as idx to the status updates; the API client row, for one, is updated
     * with its count of clients.
     */
    int GATEWAY_ORDER_ROUTING_SERVER_INDEX  = 0;
    int GATEWAY_API_SERVER_INDEX            = 1;
    int GATEWAY_ORDER_ROUTING_CLIENT_INDEX  = 2;
    int GATEWAY_API_CLIENT_INDEX            = 3;
    int GATEWAY_MARKET_DATA_FARM_INDEX      = 4;
    int GATEWAY_HISTORICAL_DATA_FARM_INDEX  = 5;

    void showErrorMessageDialog( String msg);
    boolean isTrustedIpAddress( String addr);
    void updateIBApiServerStatus( boolean connected);
    void updateCountedConnectionStatus( int idx, boolean connected, int count);
    void updateFarmConnectionStatus( int idx, String farmName, AllServiceStatus status);
    void exitGUI();
    void onDirectLink( GatewayDirectLink dli);
}
