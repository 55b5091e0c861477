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
 * filled execution report (35=8); after an API login (tag 6006 API) it sends its features (type 4,
 * its own fixed server configuration: 6517=Y, feature list 6542 LOG,7DAYS,PDFUSER, QA mode 6491 N,
 * or Y with -qa), farm status (type 1) and a news bulletin (type 2).
 * <p>
 * With a price file it then streams prices to the API session, one line a second, each line
 * "SYMBOL TYPE PRICE [snapshot] [SECTYPE] [CONID]" (TYPE a jclient.PriceType name, SECTYPE a FIX security
 * type such as STK or FUT; # starts a comment) sent as a type 2 message with 55 symbol, 207 SMART, 269 type,
 * 270 price, 263=0 for a snapshot price, 167 the security type and 6008 the contract id. A line "ERROR text" sends
 * a server error (type 3, 58 text) instead. A line "DIV SYMBOL amount@yyyymmdd ..." sends the
 * symbol's dividends (55 symbol, 269 DIV, 270 the entries comma separated), a line
 * "RATE CURRENCY percent@yyyymmdd ..." the currency's interest rates (15 currency, 269 RATE, 270 the entries).
 * <p>
 * With a contracts file (one contract a line: conid symbol sectype expiry strike right exchange
 * currency multiplier increments, "-" for an empty field, increments a comma list of low:step,
 * e.g. 0:0.01,1:0.05) it answers each security-definition request (a REQUEST message with 320)
 * with the contracts whose symbol matches (type 5: 320, each contract's 55 block, then the market
 * rules, one a distinct increments field, and each conid's 6008 block), and after an API login
 * sends an exchange config (type 6), a routing table (type 7, rows in 58), an account report
 * (type 9) of the user and one select-menu entry a symbol (type 10), all from that file.
 * Modify (35=G) and cancel (35=F) requests of logged-in sessions get reports 39=5 (6092 the
 * order's value) and 39=4.
 * <p>
 * Usage: java standin.BrokerStandIn [-qa] port [user password [pricefile [contractsfile]]] (default: any user, password "demo"; "-" for no price file).
 */
public class BrokerStandIn extends Thread {
    private final ServerSocket server;
    private final String user;
    private final String password;
    /** The logged-in connection of each user and service. */
    private final Map<String, Socket> sessions = new HashMap<String, Socket>();
    private final Map<String, Long> loginTimes = new HashMap<String, Long>();
    private String priceFile;
    private java.util.List<String[]> contracts = new java.util.ArrayList<String[]>();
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
        if (args.length > 3 && !args[3].equals("-")) {
            standIn.streamPrices(args[3]);
        }
        if (args.length > 4) {
            standIn.contracts(args[4]);
        }
        standIn.qaMode(qa);
        System.out.println("stand-in listening on 127.0.0.1:" + standIn.getPort());
        standIn.run();
    }

    /** API sessions that log in from now on get the prices of this file. */
    public void streamPrices(String file) {
        priceFile = file;
    }

    /** Security definitions come from this contracts file from now on. */
    public void contracts(String file) throws IOException {
        java.util.List<String[]> list = new java.util.ArrayList<String[]>();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
            String[] f = line.trim().split("\\s+");
            if (f.length >= 10 && !f[0].startsWith("#")) {
                list.add(f);
            }
        }
        contracts = list;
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
                        send(socket, new Message(0).set(35, "8").set(11, m.get(11)).set(55, m.get(55))
                                .set(54, m.get(54)).set(38, m.get(38)).set(44, m.get(44)).set(39, "2")
                                .set(14, m.get(38)).set(6, m.get(44)));
                    } else if (key != null && ("G".equals(m.get(35)) || "F".equals(m.get(35)))) {
                        Message report = new Message(0).set(35, "8").set(11, m.get(11));
                        if ("G".equals(m.get(35))) {
                            report.set(39, "5").set(6092, Double.parseDouble(m.get(38)) * Double.parseDouble(m.get(44)));
                        } else {
                            report.set(39, "4");
                        }
                        send(socket, report);
                    } else if (key != null && m.getType() == jconnection.Connector.REQUEST && m.get(320) != null) {
                        send(socket, securityDefinition(m));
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
            if (!contracts.isEmpty()) {
                sendContractData(socket, name);
            }
            if (priceFile != null) {
                startPrices(socket, priceFile);
            }
        }
        return key;
    }

    private static String field(String[] contract, int i) {
        return contract[i].equals("-") ? null : contract[i];
    }

    /** The contracts of the requested symbol (55, or 6035/6058/455 by symbol type), with their market rules. */
    private Message securityDefinition(Message request) {
        String symbol = request.get(55) != null ? request.get(55) : request.get(6035) != null ? request.get(6035)
                : request.get(6058) != null ? request.get(6058) : request.get(455);
        Message answer = new Message(jconnection.Connector.SECURITY_DEFINITION).set(320, request.get(320));
        StringBuilder body = new StringBuilder();
        java.util.List<String> rules = new java.util.ArrayList<String>();
        java.util.List<String[]> found = new java.util.ArrayList<String[]>();
        for (String[] c : contracts) {
            if (c[1].equalsIgnoreCase(symbol)) {
                found.add(c);
                if (!rules.contains(c[9])) {
                    rules.add(c[9]);
                }
                body.append(tag(55, c[1])).append(tag(167, c[2]));
                if (field(c, 3) != null) {
                    body.append(tag(c[3].length() == 6 ? 200 : 541, c[3]));
                }
                if (field(c, 5) != null) {
                    body.append(tag(201, c[5].startsWith("C") ? "1" : "0"));
                }
                if (field(c, 4) != null) {
                    body.append(tag(202, c[4]));
                }
                body.append(tag(207, c[6])).append(tag(6008, c[0])).append(tag(6031, rules.indexOf(c[9]) + 1))
                        .append(tag(15, c[7]));
                if (field(c, 8) != null) {
                    body.append(tag(231, c[8]));
                }
            }
        }
        if (!found.isEmpty()) {
            body.append(tag(6019, 1));
            for (int r = 0; r < rules.size(); r++) {
                String[] steps = rules.get(r).split(",");
                body.append(tag(6031, r + 1)).append(tag(6021, 0)).append(tag(6022, steps.length));
                for (String step : steps) {
                    String[] lowStep = step.split(":");
                    String units = lowStep[1].contains(".") ? lowStep[1].substring(lowStep[1].indexOf('.') + 1) : "";
                    body.append(tag(6023, lowStep[0])).append(tag(6024, units.length()))
                            .append(tag(6025, new java.math.BigDecimal(lowStep[1]).movePointRight(units.length()).intValue()));
                }
            }
            for (String[] c : found) {
                body.append(tag(6008, c[0])).append(tag(6046, c[6]));
                if (field(c, 3) != null) {
                    body.append(tag(6470, c[3]));
                }
            }
        }
        Message m = Message.of(jconnection.Connector.SECURITY_DEFINITION, answer.body() + body);
        return m;
    }

    private static String tag(int tag, Object value) {
        return tag + "=" + value + Message.SOH;
    }

    /** The exchange config, routing table, account report and menu entries of the contracts file. */
    private void sendContractData(Socket socket, String user) throws IOException {
        java.util.Map<String, java.util.Set<String>> types = new java.util.TreeMap<String, java.util.Set<String>>();
        java.util.Set<String> pairs = new java.util.LinkedHashSet<String>();
        java.util.Set<String> currencies = new java.util.LinkedHashSet<String>();
        java.util.Map<String, String> symbols = new java.util.LinkedHashMap<String, String>();
        for (String[] c : contracts) {
            types.computeIfAbsent(c[6], e -> new java.util.TreeSet<String>()).add(c[2]);
            pairs.add(c[6] + "/" + c[7]);
            currencies.add(c[7]);
            symbols.putIfAbsent(c[1], c[2]);
        }
        StringBuilder caps = new StringBuilder();
        StringBuilder routes = new StringBuilder();
        for (java.util.Map.Entry<String, java.util.Set<String>> e : types.entrySet()) {
            caps.append(caps.length() > 0 ? ";" : "").append(e.getKey()).append('/').append(String.join(",", e.getValue()));
            routes.append(e.getKey()).append('/').append(e.getKey()).append('/').append(user).append("/0,6;");
        }
        send(socket, new Message(jconnection.Connector.EXCHANGE_CONFIG).set(6550, 1).set(6560, String.join(",", pairs))
                .set(6342, user).set(6567, "127.0.0.1").set(6604, String.join(";", types.keySet())).set(6612, caps)
                .set(6608, "Y").set(6010, "usfarm").set(6011, "MARKET_DATA"));
        send(socket, new Message(jconnection.Connector.ROUTING_TABLE).set(58, routes));
        StringBuilder report = new StringBuilder();
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        for (String currency : currencies) {
            int count = 0;
            for (String[] c : contracts) {
                count += c[7].equals(currency) ? 1 : 0;
            }
            report.append(tag(8001, user)).append(tag(15, currency)).append(tag(9806, count)).append(tag(6066, today));
        }
        send(socket, Message.of(jconnection.Connector.ACCOUNT_REPORT, report + tag(8004, user)));
        int order = 0;
        for (java.util.Map.Entry<String, String> e : symbols.entrySet()) {
            send(socket, new Message(jconnection.Connector.MENU_ENTRY).set(55, e.getKey()).set(167, e.getValue())
                    .set(306, e.getKey()).set(6453, e.getKey() + " " + e.getValue()).set(6008, ++order));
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
                        if (f[0].equals("DIV") || f[0].equals("RATE")) {
                            String entries = String.join(",", java.util.Arrays.copyOfRange(f, 2, f.length));
                            send(socket, new Message(2).set(f[0].equals("DIV") ? 55 : 15, f[1]).set(269, f[0]).set(270, entries));
                            continue;
                        }
                        Message m = new Message(2).set(55, f[0]).set(207, "SMART").set(269, f[1]).set(270, f[2]);
                        for (int i = 3; i < f.length; i++) {
                            m = f[i].equals("snapshot") ? m.set(263, 0) : f[i].matches("\\d+") ? m.set(6008, f[i]) : m.set(167, f[i]);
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
