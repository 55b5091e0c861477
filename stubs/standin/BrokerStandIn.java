package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import jauthentication.Authenticator;

import jconnection.InputBuffer;
import jconnection.Message;

/**
 * A stand-in for the broker's order-routing and API/market-data server, which can't be had. It
 * listens on 127.0.0.1 and answers the login exchange of jauthentication.Authenticator: a wrong
 * password gets FAILED, a second login of a user who is still connected gets COMPETING, and a C
 * step then takes the session over. After an order-routing login each FIX order (35=D) gets a
 * filled execution report (35=8), which it also sends to the API sessions logged in then and to
 * each later API session (its orders, with their status in 39); after an API login (tag 6006 API) it sends its features (type 4,
 * its own fixed server configuration: 6517=Y, feature list 6542 LOG,7DAYS,PDFUSER, QA mode 6491 N,
 * or Y with -qa), farm status (type 1) and a news bulletin (type 2).
 * <p>
 * With a price file it then streams prices to the API session, one line a second, each line
 * "SYMBOL TYPE PRICE [snapshot] [SECTYPE]" (TYPE a jclient.PriceType name, SECTYPE a FIX security
 * type such as STK or FUT; # starts a comment) sent as a type 2 message with 55 symbol, 269 type,
 * 270 price, 263=0 for a snapshot price and 167 the security type. A line "ERROR text" sends
 * a server error (type 3, 58 text) instead.
 * <p>
 * Usage: java standin.BrokerStandIn [-qa] port [user password [pricefile]] (default: any user, password "demo").
 */
public class BrokerStandIn extends Thread {
    private final ServerSocket server;
    private final String user;
    private final String password;
    /** The logged-in connection of each user and service. */
    private final Map<String, Socket> sessions = new HashMap<String, Socket>();
    private final Map<String, Long> loginTimes = new HashMap<String, Long>();
    private String priceFile;
    /** The execution reports of the orders received, in order. */
    private final java.util.List<Message> reports = new java.util.ArrayList<Message>();
    private boolean qaMode;

    public BrokerStandIn(int port, String user, String password) throws IOException {
        super("BrokerStandIn");
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.user = user;
        this.password = password;
        setDaemon(true);
    }

    public static void main(String[] args) throws Exception {
        boolean qa = args.length > 0 && args[0].equals("-qa");
        if (qa) {
            args = java.util.Arrays.copyOfRange(args, 1, args.length);
        }
        BrokerStandIn standIn = new BrokerStandIn(Integer.parseInt(args[0]),
                args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : "demo");
        if (args.length > 3) {
            standIn.streamPrices(args[3]);
        }
        standIn.qaMode(qa);
        System.out.println("stand-in listening on 127.0.0.1:" + standIn.getPort());
        standIn.run();
    }

    /** API sessions that log in from now on get the prices of this file. */
    public void streamPrices(String file) {
        priceFile = file;
    }

    /** API sessions that log in from now on get features with QA mode on or off. */
    public void qaMode(boolean on) {
        qaMode = on;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        try {
            for (;;) {
                final Socket socket = server.accept();
                Thread t = new Thread("BrokerStandIn-" + socket.getPort()) {
                    public void run() {
                        serve(socket);
                    }
                };
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket socket) {
        String key = null;
        try {
            InputBuffer input = new InputBuffer(socket.getInputStream());
            for (;;) {
                Message m;
                while ((m = Message.parse(input)) != null) {
                    if (m.getType() == Authenticator.LOGIN) {
                        key = login(socket, m);
                    } else if (key != null && "D".equals(m.get(35))) {
                        Message report = new Message(0).set(35, "8").set(11, m.get(11)).set(55, m.get(55))
                                .set(54, m.get(54)).set(38, m.get(38)).set(44, m.get(44)).set(39, "2")
                                .set(14, m.get(38)).set(6, m.get(44));
                        for (int tag : new int[] { 1, 40, 59, 100 }) {
                            if (m.get(tag) != null) {
                                report.set(tag, m.get(tag));
                            }
                        }
                        send(socket, report);
                        reportOrder(report);
                    }
                }
                if (input.fill() < 0) {
                    break;
                }
            }
        } catch (IOException e) {
            // the peer went away
        } finally {
            synchronized (sessions) {
                if (key != null && sessions.get(key) == socket) {
                    sessions.remove(key);
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Answers a login step; returns the session key once logged in. */
    private String login(Socket socket, Message m) throws IOException {
        String name = m.get(553);
        Message answer = new Message(Authenticator.LOGIN);
        if ((user != null && !user.equals(name)) || !password.equals(m.get(554))) {
            send(socket, answer.set(Authenticator.TAG_RESULT, "FAILED"));
            socket.close();
            return null;
        }
        boolean api = "API".equals(m.get(Authenticator.TAG_SERVICE));
        String key = name + (api ? "/API" : "/ORDER");
        synchronized (sessions) {
            Socket other = sessions.get(key);
            if (other != null && other != socket && !other.isClosed()) {
                if (!"C".equals(m.get(Authenticator.TAG_STEP))) {
                    send(socket, answer.set(Authenticator.TAG_RESULT, "COMPETING")
                            .set(Authenticator.TAG_OTHER_ADDRESS, other.getInetAddress().getHostAddress() + ":" + other.getPort())
                            .set(Authenticator.TAG_OTHER_TIME, loginTimes.get(key)));
                    return null;
                }
                other.close();
            }
            sessions.put(key, socket);
            loginTimes.put(key, System.currentTimeMillis());
        }
        send(socket, answer.set(Authenticator.TAG_RESULT, "OK").set(1, "U" + name)
                .set(Authenticator.TAG_ACCOUNT_TYPE, 1));
        if (api) {
            send(socket, new Message(jconnection.Connector.FEATURES).set(6517, "Y").set(6542, "LOG,7DAYS,PDFUSER")
                    .set(6491, qaMode ? "Y" : "N"));
            send(socket, new Message(1).set(6010, "usfarm").set(6011, "MARKET_DATA").set(6012, 1)
                    .set(58, "Market data farm connection is OK:usfarm"));
            send(socket, new Message(1).set(6010, "ushmds").set(6011, "HISTORICAL_DATA").set(6012, 1)
                    .set(58, "HMDS data farm connection is OK:ushmds"));
            send(socket, new Message(2).set(61, 1).set(148, "Stand-in bulletin: trading hours changed")
                    .set(207, "SMART").set(6143, 1));
            synchronized (reports) {
                for (Message report : reports) {
                    send(socket, report);
                }
            }
            if (priceFile != null) {
                startPrices(socket, priceFile);
            }
        }
        return key;
    }

    /** Keeps the report, and sends it to the API sessions logged in now. */
    private void reportOrder(Message report) throws IOException {
        synchronized (reports) {
            reports.add(report);
        }
        synchronized (sessions) {
            for (Map.Entry<String, Socket> session : sessions.entrySet()) {
                if (session.getKey().endsWith("/API")) {
                    send(session.getValue(), report);
                }
            }
        }
    }

    private static void startPrices(final Socket socket, final String file) {
        Thread t = new Thread("BrokerStandIn-prices") {
            public void run() {
                try {
                    for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
                        String[] f = line.trim().split("\\s+");
                        if (f[0].equals("ERROR")) {
                            Thread.sleep(1000);
                            send(socket, new Message(jconnection.Connector.ERROR).set(58, line.trim().substring(5).trim()));
                            continue;
                        }
                        if (f.length < 3 || f[0].startsWith("#")) {
                            continue;
                        }
                        Thread.sleep(1000);
                        Message m = new Message(2).set(55, f[0]).set(269, f[1]).set(270, f[2]);
                        for (int i = 3; i < f.length; i++) {
                            m = f[i].equals("snapshot") ? m.set(263, 0) : m.set(167, f[i]);
                        }
                        send(socket, m);
                    }
                } catch (IOException e) {
                    // the session ended
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static void send(Socket socket, Message m) throws IOException {
        synchronized (socket) {
            socket.getOutputStream().write(m.toBytes());
            socket.getOutputStream().flush();
        }
    }
}
