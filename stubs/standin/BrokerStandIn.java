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
 * "SYMBOL TYPE PRICE [snapshot] [SECTYPE] [CONID]" (TYPE a jclient.PriceType name, SECTYPE a FIX security
 * type such as STK or FUT; # starts a comment) sent as a type 2 message with 55 symbol, 207 SMART, 269 type,
 * 270 price, 263=0 for a snapshot price, 167 the security type and 6008 the contract id. A line "ERROR text" sends
 * a server error (type 3, 58 text) instead. A line "DIV SYMBOL amount@yyyymmdd ..." sends the
 * symbol's dividends (55 symbol, 269 DIV, 270 the entries comma separated), a line
 * "RATE CURRENCY percent@yyyymmdd ..." the currency's interest rates (15 currency, 269 RATE, 270 the entries).
 * A line "ROUTE SYMBOL BUY|SELL QUANTITY PRICE FROM [CONID]" routes the user an order from the session FROM: a
 * pending report (35=8, 11 R and the line's number, 39=A, 115 FROM) the user accepts (the order, 35=D, is filled)
 * or declines (a cancel with a reason in 58 gets 39=8 with that 58).
 * <p>
 * With a contracts file (one contract a line: conid symbol sectype expiry strike right exchange
 * currency multiplier increments [underlying's conid], "-" for an empty field, increments a comma list of low:step,
 * e.g. 0:0.01,1:0.05) it answers each security-definition request (a REQUEST message with 320)
 * with the contracts whose symbol matches (type 5: 320, each contract's 55 block, then the market
 * rules, one a distinct increments field, and each conid's 6008 block), and after an API login
 * sends an exchange config (type 6), a routing table (type 7, rows in 58), an account report
 * (type 14) of the user and one select-menu entry a symbol (type 10), all from that file.
 * Modify (35=G) and cancel (35=F) requests of logged-in sessions get reports 39=5 (6092 the
 * order's value) and 39=4. A quote order (40=QUOTE) of a request for quote gets the symbol's bid
 * and ask from the price file as prices, then its fill.
 * A price-scan request (type 21, 11 its id, 58 "1 all conid=N") gets a
 * type 21 answer with the same 11 and in 58 the contract's scan computed from its last price in
 * the price file (see priceScan), or an empty 58 when it has none; a listing request (type 22,
 * 58 "conid=N") gets the contract's listing XML (see listing); a confidence-level request (type 24,
 * 58 "conids=N,M") each contract's price moves at 95 % and 99 % (see confidences); a settlement
 * request (type 25, 58 "conid=N") the contract's settlement method (see settlement). A risk request (type 26) "scenarios" gets the
 * price file's lines "SCENARIO id TYPE percent" (TYPE CLS for the base, SHIFT for a move), and
 * "metrics conid,..." each contract's price under each scenario, a derivative's with its delta (see riskData).
 * <p>
 * A list of history queries (35=W, the XML in 6118) is answered query by query with the bars of
 * the symbol's LAST prices in the price file (type 13: 11 the query's id, 58 the bars; none for a
 * symbol the file does not name), each bar of the query's bar size; a list of cancel queries stops
 * them, so it gets no answer.
 * <p>
 * A file request (type 23, 11 its id, 58 the path) of the risk plug-in's files gets them (see riskNavFile):
 * 52 the stand-in's start time, 96 the bytes in base64; 52=0 for another path.
 * <p>
 * Usage: java standin.BrokerStandIn [-qa] port [user password [pricefile [contractsfile]]] (default: any user, password "demo"; "-" for no price file).
 */
public class BrokerStandIn extends Thread {
    private final ServerSocket server;
    private final String user;
    private final String password;
    /** The logged-in connection of each user and service. */
    private final Map<String, Socket> sessions = new HashMap<String, Socket>();
    private final java.util.concurrent.atomic.AtomicInteger nextExecId = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<String, Long> loginTimes = new HashMap<String, Long>();
    private String priceFile;
    private java.util.List<String[]> contracts = new java.util.ArrayList<String[]>();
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
                    } else if (key != null && "D".equals(m.get(35)) && "QUOTE".equals(m.get(40))) {
                        quote(socket, m);
                    } else if (key != null && "D".equals(m.get(35))) {
                        fill(socket, key, m);
                    } else if (key != null && ("G".equals(m.get(35)) || "F".equals(m.get(35)))) {
                        Message report = new Message(0).set(35, "8").set(11, m.get(11));
                        if ("G".equals(m.get(35))) {
                            report.set(39, "5").set(6092, Double.parseDouble(m.get(38)) * Double.parseDouble(m.get(44)));
                        } else if (m.get(58) != null) {
                            // a routed order the user declines: rejected, with the reason
                            report.set(39, "8").set(58, m.get(58));
                        } else {
                            report.set(39, "4");
                        }
                        send(socket, report);
                    } else if (key != null && "W".equals(m.get(35))) {
                        for (Message answer : history(m.get(6118))) {
                            send(socket, answer);
                        }
                    } else if (key != null && m.getType() == jconnection.Connector.REQUEST && m.get(320) != null) {
                        send(socket, securityDefinition(m));
                    } else if (key != null && m.getType() == jconnection.Connector.PRICE_SCAN) {
                        send(socket, new Message(jconnection.Connector.PRICE_SCAN).set(11, m.get(11)).set(58, priceScan(m.get(58))));
                    } else if (key != null && m.getType() == jconnection.Connector.LISTING) {
                        send(socket, new Message(jconnection.Connector.LISTING).set(11, m.get(11)).set(58, listing(m.get(58))));
                    } else if (key != null && m.getType() == jconnection.Connector.FILE) {
                        byte[] data = riskNavFile(m.get(58));
                        send(socket, new Message(jconnection.Connector.FILE).set(11, m.get(11)).set(52, data == null ? 0 : startTime)
                                .set(96, data == null ? "" : java.util.Base64.getEncoder().encodeToString(data)));
                    } else if (key != null && m.getType() == jconnection.Connector.CONFIDENCES) {
                        send(socket, new Message(jconnection.Connector.CONFIDENCES).set(11, m.get(11)).set(58, confidences(m.get(58))));
                    } else if (key != null && m.getType() == jconnection.Connector.SETTLEMENT) {
                        send(socket, new Message(jconnection.Connector.SETTLEMENT).set(11, m.get(11)).set(58, settlement(m.get(58))));
                    } else if (key != null && m.getType() == jconnection.Connector.RISK_DATA) {
                        send(socket, new Message(jconnection.Connector.RISK_DATA).set(11, m.get(11)).set(58, riskData(m.get(58))));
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

    /**
     * Fills the whole order at its price and reports the execution to the session that sent it, and, for an order
     * relayed by the gateway, to the user's API session too.
     */
    private void fill(Socket socket, String key, Message order) throws IOException {
        String price = order.get(44);
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        String time = utc.format(new java.util.Date());
        Message report = new Message(0).set(35, "8").set(11, order.get(11))
                .set(17, "E" + nextExecId.incrementAndGet()).set(55, order.get(55)).set(54, order.get(54))
                .set(38, order.get(38)).set(44, order.get(44)).set(39, "2").set(14, order.get(38)).set(6, price)
                .set(32, order.get(38)).set(31, price).set(60, time)
                .set(1, order.get(1) != null ? order.get(1) : key.substring(0, key.indexOf('/')));
        for (int tag : new int[] {167, 15, 30, 6008, 40, 58, 59, 100, 6086}) {
            if (order.get(tag) != null) {
                report.set(tag, order.get(tag));
            }
        }
        // the local symbol: the order's, else its symbol
        report.set(6035, order.get(6035) != null ? order.get(6035) : order.get(55));
        send(socket, report);
        reportOrder(report, socket);
        Socket api;
        synchronized (sessions) {
            api = key.endsWith("/ORDER") ? sessions.get(key.replace("/ORDER", "/API")) : socket;
        }
        if (api != null) {
            // the commission: 0.005 a unit, at least 1.00
            double commission = Math.max(1.0, 0.005 * Double.parseDouble(order.get(38)));
            send(api, new Message(jconnection.Connector.COMMISSION_REPORT).set(17, report.get(17)).set(12, commission)
                    .set(13, order.get(15) != null ? order.get(15) : "USD").set(52, time));
            for (Message position : positions(report.get(1), report.get(55))) {
                send(api, position);
            }
        }
    }

    /**
     * The positions (type 15) of the account's fills, of the symbol or, for null, of all: by symbol and conid the net
     * quantity (53), its average cost (6, the cost of the quantity held, bought or sold short), the realized P&L of the
     * quantity closed (6095), the market price (44: the symbol's last price in the price file, else the last fill's),
     * the market value (6093 = quantity x price x the contracts file's multiplier) and unrealized P&L (6094 = quantity
     * x (price - average cost) x multiplier), with 15 the currency, 6097 the base currency USD and 6096 the
     * currency's rate in it where the price file prices the pair CURRENCY.USD (or USD.CURRENCY).
     */
    private java.util.List<Message> positions(String account, String symbol) throws IOException {
        java.util.Map<String, double[]> held = new java.util.LinkedHashMap<String, double[]>();
        java.util.Map<String, Message> last = new HashMap<String, Message>();
        synchronized (reports) {
            for (Message r : reports) {
                if (!account.equals(r.get(1)) || r.get(32) == null || !String.valueOf(r.get(31)).matches("-?[0-9.]+") || (symbol != null && !symbol.equals(r.get(55)))) {
                    continue;
                }
                String key = r.get(55) + " " + r.get(6008);
                double[] p = held.computeIfAbsent(key, k -> new double[3]); // quantity, average cost, realized
                double qty = ("1".equals(r.get(54)) ? 1 : -1) * Double.parseDouble(r.get(32));
                double price = Double.parseDouble(r.get(31));
                if (p[0] * qty >= 0) {
                    p[1] = (p[0] * p[1] + qty * price) / (p[0] + qty);
                } else {
                    double closed = Math.abs(qty) > Math.abs(p[0]) ? -p[0] : qty;
                    p[2] += -closed * (price - p[1]) * multiplier(r.get(6008));
                    p[1] = Math.abs(qty) > Math.abs(p[0]) ? price : p[1];
                }
                p[0] += qty;
                last.put(key, r);
            }
        }
        java.util.Map<String, Double> prices = lastPrices();
        java.util.List<Message> list = new java.util.ArrayList<Message>();
        for (Map.Entry<String, double[]> e : held.entrySet()) {
            Message r = last.get(e.getKey());
            double[] p = e.getValue();
            java.util.List<String[]> own = r.get(6008) != null ? priceLines(r.get(6008), r.get(55)) : null;
            double filled = Double.parseDouble(r.get(31));
            double price = own == null ? prices.getOrDefault(r.get(55), filled) : own.isEmpty() ? filled : Double.parseDouble(own.get(own.size() - 1)[2]);
            double mult = multiplier(r.get(6008));
            String currency = r.get(15) != null ? r.get(15) : "USD";
            Message m = new Message(jconnection.Connector.POSITION_UPDATE).set(1, account).set(55, r.get(55))
                    .set(15, currency).set(53, p[0]).set(6, p[1]).set(44, price).set(6093, p[0] * price * mult)
                    .set(6094, p[0] * (price - p[1]) * mult).set(6095, p[2]).set(6097, "USD");
            for (int tag : new int[] {6008, 167}) {
                if (r.get(tag) != null) {
                    m.set(tag, r.get(tag));
                }
            }
            Double rate = currency.equals("USD") ? Double.valueOf(1) : prices.get(currency + ".USD");
            rate = rate == null && prices.containsKey("USD." + currency) ? Double.valueOf(1 / prices.get("USD." + currency)) : rate;
            list.add(rate != null ? m.set(6096, rate) : m);
        }
        return list;
    }

    /** The contracts file's multiplier of the conid, 1 without one. */
    private double multiplier(String conid) {
        for (String[] c : contracts) {
            if (c[0].equals(conid) && !c[8].equals("-")) {
                return Double.parseDouble(c[8]);
            }
        }
        return 1;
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
            synchronized (reports) {
                for (Message report : reports) {
                    send(socket, report);
                }
            }
            for (Message position : positions(name, null)) {
                send(socket, position);
            }
            if (priceFile != null) {
                startPrices(socket, priceFile);
            }
        }
        return key;
    }

    /**
     * Answers a quote order (40=QUOTE): the symbol's bid and ask are its last BID and ASK lines of
     * the price file (its last price where one is missing), sent as prices (snapshot prices when
     * the symbol's last line is a snapshot); the order is filled
     * at the ask for a buy (54=1), at the bid for a sell.
     */
    private void quote(Socket socket, Message order) throws IOException {
        java.util.Map<String, String> last = new HashMap<String, String>();
        boolean snapshot = false;
        if (priceFile != null) {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(priceFile))) {
                String[] f = line.trim().split("\\s+");
                if (f.length >= 3 && f[0].equals(order.get(55))) {
                    last.put(f[1], f[2]);
                    last.put("ANY", f[2]);
                    snapshot = java.util.Arrays.asList(f).contains("snapshot");
                }
            }
        }
        String bid = last.getOrDefault("BID", last.get("ANY"));
        String ask = last.getOrDefault("ASK", last.get("ANY"));
        if (bid == null) {
            send(socket, new Message(0).set(35, "8").set(11, order.get(11)).set(55, order.get(55)).set(39, "8").set(58, "no quote"));
            return;
        }
        for (String[] side : new String[][] { { "BID", bid }, { "ASK", ask } }) {
            Message price = new Message(2).set(55, order.get(55)).set(269, side[0]).set(270, side[1]);
            send(socket, snapshot ? price.set(263, 0) : price);
        }
        send(socket, new Message(0).set(35, "8").set(11, order.get(11)).set(55, order.get(55)).set(54, order.get(54))
                .set(38, order.get(38)).set(39, "2").set(14, order.get(38)).set(6, "1".equals(order.get(54)) ? ask : bid));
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
                if (c.length > 10) {
                    body.append(tag(6346, c[10]));
                }
                if (field(c, 3) != null) {
                    body.append(tag(6470, c[3]));
                }
            }
        }
        return Message.of(jconnection.Connector.SECURITY_DEFINITION, answer.body() + body);
    }

    /**
     * A price scan of the contract a request "1 all conid=N" (or conid_ext=N) names: 11 points,
     * the last prices in the price file of its underlying (the contracts file's 11th field, else
     * the contract itself) and of the contract, each moved by -25 % to +25 % in steps of 5 %, each
     * point "underlying price:price"; empty without contract or price.
     */
    private String priceScan(String request) {
        String conid = request.substring(request.indexOf('=') + 1).trim();
        String underlying = conid;
        for (String[] c : contracts) {
            underlying = c[0].equals(conid) && c.length > 10 ? c[10] : underlying;
        }
        double price = lastPrice(conid);
        double underlyingPrice = lastPrice(underlying);
        if (Double.isNaN(price) || Double.isNaN(underlyingPrice)) {
            return "";
        }
        StringBuilder points = new StringBuilder();
        for (int i = -5; i <= 5; i++) {
            points.append(points.length() > 0 ? "," : "").append(Math.round(underlyingPrice * (1 + i * 0.05) * 10000) / 10000.0)
                    .append(':').append(Math.round(price * (1 + i * 0.05) * 10000) / 10000.0);
        }
        return "conid=" + conid + " pts=" + points;
    }

    /** The last price in the price file of the contracts file's contract conid (of its lines, see priceLines), NaN without one. */
    private double lastPrice(String conid) {
        try {
            java.util.List<String[]> lines = priceLines(conid, null);
            return lines.isEmpty() ? Double.NaN : Double.parseDouble(lines.get(lines.size() - 1)[2]);
        } catch (IOException e) {
            return Double.NaN;
        }
    }

    /**
     * The price file's lines with a price (split into fields) of the contract conid: those that name the conid after
     * their price, whatever their symbol, else those of its symbol (the contracts file's, else this one) that name no
     * other conid of the contracts file.
     */
    private java.util.List<String[]> priceLines(String conid, String symbol) throws IOException {
        java.util.List<String> conids = new java.util.ArrayList<String>();
        for (String[] c : contracts) {
            symbol = c[0].equals(conid) ? c[1] : symbol;
            conids.add(c[0]);
        }
        java.util.List<String[]> named = new java.util.ArrayList<String[]>();
        java.util.List<String[]> bySymbol = new java.util.ArrayList<String[]>();
        for (String line : priceFile == null ? java.util.Collections.<String>emptyList()
                : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(priceFile))) {
            String[] f = line.trim().split("\\s+");
            if (f.length >= 3 && !f[0].startsWith("#") && f[2].matches("-?[0-9.]+")) {
                java.util.List<String> after = java.util.Arrays.asList(f).subList(3, f.length);
                if (after.contains(conid)) {
                    named.add(f);
                } else if (f[0].equals(symbol) && java.util.Collections.disjoint(after, conids)) {
                    bySymbol.add(f);
                }
            }
        }
        return named.isEmpty() ? bySymbol : named;
    }

    /** Each symbol's last price in the price file (the number of its last line that has one). */
    private java.util.Map<String, Double> lastPrices() throws IOException {
        java.util.Map<String, Double> prices = new HashMap<String, Double>();
        if (priceFile != null) {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(priceFile))) {
                String[] f = line.trim().split("\\s+");
                if (f.length >= 3 && f[2].matches("-?[0-9.]+")) {
                    prices.put(f[0], Double.parseDouble(f[2]));
                }
            }
        }
        return prices;
    }

    /**
     * The price file's scenarios ("id TYPE percent;..." by id) for "scenarios"; for "metrics conid,..."
     * each contract's last price moved by each scenario's percent ("conid id:price ...;...", the conid
     * alone without a price); a contract whose line names an underlying with a price gets its delta too,
     * its move over its underlying's ("id:price:delta"): its price over the underlying's, as both move alike.
     */
    private String riskData(String request) {
        java.util.TreeMap<Integer, String[]> scenarios = new java.util.TreeMap<Integer, String[]>();
        try {
            for (String line : priceFile == null ? new java.util.ArrayList<String>() : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(priceFile))) {
                String[] f = line.trim().split("\\s+");
                if (f.length >= 4 && f[0].equals("SCENARIO")) {
                    scenarios.put(Integer.valueOf(f[1]), f);
                }
            }
        } catch (IOException e) {
            return "";
        }
        StringBuilder answer = new StringBuilder();
        if (request.trim().equals("scenarios")) {
            for (String[] f : scenarios.values()) {
                answer.append(answer.length() > 0 ? ";" : "").append(f[1] + " " + f[2] + " " + f[3]);
            }
            return answer.toString();
        }
        for (String conid : request.substring(request.indexOf(' ') + 1).split(",")) {
            double price = lastPrice(conid.trim());
            double underlyingPrice = Double.NaN;
            for (String[] c : contracts) {
                underlyingPrice = c[0].equals(conid.trim()) && c.length > 10 ? lastPrice(c[10]) : underlyingPrice;
            }
            answer.append(answer.length() > 0 ? ";" : "").append(conid.trim());
            for (String[] f : Double.isNaN(price) ? new java.util.ArrayList<String[]>() : scenarios.values()) {
                answer.append(' ').append(f[1]).append(':').append(Math.round(price * (1 + Double.parseDouble(f[3]) / 100) * 10000) / 10000.0);
                answer.append(Double.isNaN(underlyingPrice) ? "" : ":" + price / underlyingPrice);
            }
        }
        return answer.toString();
    }

    /**
     * The listing of the contract a request "conid=N" names, as XML: its exchange in the contracts
     * file is its listing exchange and the one platform it trades on, under its symbol.
     */
    private String listing(String request) {
        String conid = request.substring(request.indexOf('=') + 1).trim();
        for (String[] c : contracts) {
            if (c[0].equals(conid)) {
                return "<listing><entities><entity id='E'><shortName>" + c[6] + "</shortName></entity></entities>"
                        + "<exchangeParameters><exchange entityId='E'><division id='D'/></exchange>"
                        + "<exchangeParameter id='P' tradeVenueId='V'/></exchangeParameters>"
                        + "<tradeVenue id='V'><tradePlatform>" + c[6] + "</tradePlatform></tradeVenue>"
                        + "<assets><ct d='D'><O>" + conid + "</O></ct><h e='P'><N>" + c[1] + "</N></h></assets></listing>";
            }
        }
        return "<listing/>";
    }

    /**
     * The price moves at the 95 % and 99 % confidence levels of the contracts a request
     * "conids=N,M" names, "N=move95:move99" each: the last LAST price of its lines (see priceLines) times the
     * standard deviation of the log returns between their LAST prices, times 1.645 and 2.326; a
     * contract with fewer than three LAST prices is left out.
     */
    private String confidences(String request) throws IOException {
        StringBuilder answer = new StringBuilder();
        for (String conid : request.substring(request.indexOf('=') + 1).trim().split(",")) {
            java.util.List<Double> prices = new java.util.ArrayList<Double>();
            for (String[] f : priceLines(conid, null)) {
                if ("LAST".equals(f[1])) {
                    prices.add(Double.valueOf(f[2]));
                }
            }
            if (prices.size() < 3) {
                continue;
            }
            double sum = 0, squares = 0;
            for (int i = 1; i < prices.size(); i++) {
                double r = Math.log(prices.get(i) / prices.get(i - 1));
                sum += r;
                squares += r * r;
            }
            int n = prices.size() - 1;
            double move = prices.get(n) * Math.sqrt((squares - sum * sum / n) / (n - 1));
            answer.append(answer.length() > 0 ? " " : "").append(conid).append('=')
                    .append(Math.round(move * 1.645 * 10000) / 10000.0).append(':').append(Math.round(move * 2.326 * 10000) / 10000.0);
        }
        return answer.toString();
    }

    /**
     * How the contract a request "conid=N" names settles: in cash when it or its underlying (the
     * contracts file's 11th field) is an index, else physically.
     */
    private String settlement(String request) {
        String conid = request.substring(request.indexOf('=') + 1).trim();
        String underlying = null;
        boolean index = false;
        for (String[] c : contracts) {
            underlying = c[0].equals(conid) && c.length > 10 ? c[10] : underlying;
        }
        for (String[] c : contracts) {
            index |= (c[0].equals(conid) || c[0].equals(underlying)) && "IND".equals(c[2]);
        }
        return "<settlement conid='" + conid + "' method='" + (index ? "CASH" : "PHYSICAL") + "'/>";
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

    /**
     * The answers to a list of history queries (XML): for each Query, the bars of its symbol's LAST
     * prices in the price file, line n of the file at n seconds after the first, so that the last
     * line is at the query's end; only bars from its start (or its end less its duration) on. A
     * list of cancel queries stops them: no answer.
     */
    private java.util.List<Message> history(String xml) throws IOException {
        java.util.List<Message> answers = new java.util.ArrayList<Message>();
        org.w3c.dom.NodeList queries;
        try {
            queries = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml))).getElementsByTagName("Query");
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new IOException(e);
        }
        java.util.List<String> lines = priceFile == null ? java.util.Collections.<String>emptyList()
                : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(priceFile));
        for (int q = 0; q < queries.getLength(); q++) {
            org.w3c.dom.Element query = (org.w3c.dom.Element) queries.item(q);
            jutils.DateUtil endDate = jutils.DateUtil.parse(text(query, "endDate"));
            long end = endDate != null ? endDate.getTimeInMillis() / 1000 : System.currentTimeMillis() / 1000;
            long start = Long.MIN_VALUE;
            if (jutils.DateUtil.parse(text(query, "startDate")) != null) {
                start = jutils.DateUtil.parse(text(query, "startDate")).getTimeInMillis() / 1000;
            } else if (text(query, "duration") != null) {
                String[] d = text(query, "duration").trim().split("\\s+");
                start = end - Long.parseLong(d[0]) * seconds(d[1].substring(0, 1));
            }
            String[] b = text(query, "barSize").trim().split("\\s+");
            long size = Long.parseLong(b[0]) * seconds(b[1].substring(0, 1));
            java.util.TreeMap<Long, double[]> bars = new java.util.TreeMap<Long, double[]>();
            for (int n = 0; n < lines.size(); n++) {
                String[] f = lines.get(n).trim().split("\\s+");
                long t = end - (lines.size() - 1 - n);
                if (f.length < 3 || !f[0].equals(text(query, "symbol")) || !f[1].equals("LAST") || t < start) {
                    continue;
                }
                double price = Double.parseDouble(f[2]);
                double[] bar = bars.get(t / size * size);
                if (bar == null) {
                    bars.put(t / size * size, new double[] { price, price, price, price, 1 });
                } else {
                    bar[1] = Math.max(bar[1], price);
                    bar[2] = Math.min(bar[2], price);
                    bar[3] = price;
                    bar[4]++;
                }
            }
            StringBuilder text = new StringBuilder();
            for (java.util.Map.Entry<Long, double[]> bar : bars.entrySet()) {
                double[] v = bar.getValue();
                text.append(text.length() > 0 ? ";" : "").append(bar.getKey() * 1000).append(' ').append(v[0]).append(' ')
                        .append(v[1]).append(' ').append(v[2]).append(' ').append(v[3]).append(' ').append((long) v[4]);
            }
            Message answer = new Message(jconnection.Connector.HISTORY_DATA).set(11, text(query, "id"));
            answers.add(text.length() > 0 ? answer.set(58, text) : answer);
        }
        return answers;
    }

    private static String text(org.w3c.dom.Element parent, String tag) {
        org.w3c.dom.NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    /** The seconds of a time unit by its first letter: secs, min, hour, D(ay), W(eek), M(onth), Y(ear). */
    private static long seconds(String unit) {
        switch (unit) {
            case "s": case "S": return 1;
            case "m": return 60;
            case "h": return 3600;
            case "d": case "D": return 86400;
            case "w": case "W": return 7 * 86400;
            case "M": return 30 * 86400;
            default: return 365 * 86400;
        }
    }

    /** Keeps the report, and sends it to the API sessions logged in now (but the one it came back on). */
    private void reportOrder(Message report, Socket sent) throws IOException {
        synchronized (reports) {
            reports.add(report);
        }
        synchronized (sessions) {
            for (Map.Entry<String, Socket> session : sessions.entrySet()) {
                if (session.getKey().endsWith("/API") && session.getValue() != sent) {
                    send(session.getValue(), report);
                }
            }
        }
    }

    private static void startPrices(final Socket socket, final String file) {
        Thread t = new Thread("BrokerStandIn-prices") {
            public void run() {
                try {
                    int lineNumber = 0;
                    for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
                        lineNumber++;
                        String[] f = line.trim().split("\\s+");
                        if (f[0].equals("ERROR")) {
                            Thread.sleep(1000);
                            send(socket, new Message(jconnection.Connector.ERROR).set(58, line.trim().substring(5).trim()));
                            continue;
                        }
                        if (f.length < 3 || f[0].startsWith("#") || f[0].equals("SCENARIO")) {
                            continue;
                        }
                        Thread.sleep(1000);
                        if (f[0].equals("ROUTE") && f.length >= 6) {
                            // an order routed to the user, pending (39=A) until the user accepts or declines it
                            Message routed = new Message(0).set(35, "8").set(11, "R" + lineNumber).set(55, f[1])
                                    .set(54, f[2].equals("SELL") ? "2" : "1").set(38, f[3]).set(44, f[4]).set(40, "2")
                                    .set(39, "A").set(115, f[5]);
                            send(socket, f.length > 6 ? routed.set(6008, f[6]) : routed);
                            continue;
                        }
                        if (f[0].equals("DIV") || f[0].equals("RATE")) {
                            String entries = String.join(",", java.util.Arrays.copyOfRange(f, 2, f.length));
                            send(socket, new Message(2).set(f[0].equals("DIV") ? 55 : 15, f[1]).set(269, f[0]).set(270, entries));
                            continue;
                        }
                        Message m = new Message(2).set(55, f[0]).set(207, "SMART").set(269, f[1]).set(270, f[2]);
                        for (int i = 3; i < f.length; i++) {
                            m = f[i].equals("snapshot") ? m.set(263, 0) : f[i].matches("\\d+") ? m.set(6008, f[i])
                                    : f[i].startsWith("@") ? m.set(207, f[i].substring(1)) : m.set(167, f[i]);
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

    private final long startTime = System.currentTimeMillis();
    private byte[] pluginJar;

    /** The version of the risk plug-in stand-in it serves. */
    private static final String PLUGIN_VERSION = "1";

    /**
     * The risk plug-in's files: risknav/risknav_versionmap.xml (the client build's jar versions,
     * jfix.RefreshEvent.BUILD_NUMBER to PLUGIN_VERSION), risknav/risknav[-version].jar (the plug-in
     * stand-in stubs/com/ibh/riskNav/driver/RiskNavAdapterImpl.java, compiled from the working
     * directory against this class path), risknav/pivot[-version].jar and
     * risknav/riskNavOther[-version].jar (only their manifests); null for another path.
     */
    private synchronized byte[] riskNavFile(String path) throws IOException {
        if ("risknav/risknav_versionmap.xml".equals(path)) {
            java.util.Properties map = new java.util.Properties();
            map.setProperty(String.valueOf(jfix.RefreshEvent.BUILD_NUMBER), "risknav.version=" + PLUGIN_VERSION
                    + "\npivot.version=" + PLUGIN_VERSION + "\nriskNavOther.version=" + PLUGIN_VERSION + "\n");
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            map.storeToXML(bytes, "risk plug-in versions by client build");
            return bytes.toByteArray();
        }
        java.util.regex.Matcher jar = java.util.regex.Pattern.compile("risknav/(risknav|pivot|riskNavOther)(-" + PLUGIN_VERSION + ")?\\.jar").matcher(path);
        if (!jar.matches()) {
            return null;
        }
        if (!jar.group(1).equals("risknav")) {
            return jar(null);
        }
        if (pluginJar == null) {
            java.nio.file.Path classes = java.nio.file.Files.createTempDirectory("risknav");
            if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", System.getProperty("java.class.path"),
                    "-d", classes.toString(), "stubs/com/ibh/riskNav/driver/RiskNavAdapterImpl.java") != 0) {
                return null;
            }
            pluginJar = jar(classes);
        }
        return pluginJar;
    }

    /** A jar of the classes under the directory (none for null), its manifest naming the build. */
    private byte[] jar(java.nio.file.Path classes) throws IOException {
        java.util.jar.Manifest manifest = new java.util.jar.Manifest();
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Build-No", PLUGIN_VERSION);
        manifest.getMainAttributes().putValue("Build-Time", new java.util.Date(startTime).toString());
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.jar.JarOutputStream out = new java.util.jar.JarOutputStream(bytes, manifest)) {
            if (classes != null) {
                for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) java.nio.file.Files.walk(classes).filter(java.nio.file.Files::isRegularFile)::iterator) {
                    out.putNextEntry(new java.util.jar.JarEntry(classes.relativize(file).toString().replace(java.io.File.separatorChar, '/')));
                    out.write(java.nio.file.Files.readAllBytes(file));
                    out.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
