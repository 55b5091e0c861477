package jclient;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jconnection.Connector;
import jconnection.Message;

import jutils.Logger2;

import torviria.GatewayBridge;
import torviria.GatewayServerInfo;

/**
 * The session's API port, where the gateway says (GatewayBridge.BRIDGE): a client from an address
 * the gateway trusts gets the session's data messages (type 2) as they arrive; others are refused.
 */
class ApiServer extends Thread {
    private final GatewayServerInfo bridge;
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();

    private ApiServer(GatewayServerInfo bridge) throws IOException {
        super("ApiServer");
        this.bridge = bridge;
        this.server = new ServerSocket(bridge.mktSrvrPort());
        setDaemon(true);
    }

    /** Starts listening when a gateway hosts the session; null otherwise or when the port is taken. */
    static ApiServer open() {
        GatewayServerInfo bridge = GatewayBridge.BRIDGE;
        if (bridge == null) {
            return null;
        }
        try {
            ApiServer apiServer = new ApiServer(bridge);
            apiServer.start();
            Logger2.log("API server waiting for clients on port " + apiServer.server.getLocalPort());
            return apiServer;
        } catch (IOException e) {
            Logger2.log("API server can't listen: " + e);
            return null;
        }
    }

    @Override
    public void run() {
        try {
            for (;;) {
                Socket client = server.accept();
                String address = client.getInetAddress().getHostAddress();
                if (bridge.gatewayTrustedIpAddress(address)) {
                    clients.add(client);
                    bridge.apiClientCount(clients.size());
                    watch(client);
                } else {
                    Logger2.log("API client refused: not from trusted host " + address);
                    client.close();
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** The client leaves when it closes its end; what it sends is not used. */
    private void watch(Socket client) {
        Thread reader = new Thread("ApiClient") {
            public void run() {
                try {
                    while (client.getInputStream().read() >= 0) {
                        // nothing is asked of the session yet
                    }
                } catch (IOException e) {
                    // gone
                }
                remove(client);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private void remove(Socket client) {
        if (clients.remove(client)) {
            bridge.apiClientCount(clients.size());
        }
        try {
            client.close();
        } catch (IOException e) {
            // gone
        }
    }

    /** Sends a message body to every client; a client that is gone is dropped. */
    void forward(String body) {
        byte[] bytes = Message.of(Connector.BULLETIN, body).toBytes();
        for (Socket client : clients) {
            try {
                client.getOutputStream().write(bytes);
                client.getOutputStream().flush();
            } catch (IOException e) {
                remove(client);
            }
        }
    }

    void close() {
        try {
            server.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException e) {
            // closed
        }
    }
}
