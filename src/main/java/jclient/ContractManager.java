package jclient;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The session's contracts by symbol, and by conid: a conid of a symbol whose contract has another
 * (a listed option carries its underlying's symbol) has a contract of its own. Market data comes as
 * a session message with the fields 55 symbol, 207 exchange, 269 price type (a PriceType name),
 * 270 price, 263=0 when the price belongs to a snapshot rather than to live data, 167 the security type
 * when the stream names it, and 6008 the conid, whose contract it reaches, where it names one.
 * A SMART contract's price of another exchange goes to the contract's entry on that exchange
 * (a depth row). A message with an unknown price type or a price that is not a number is skipped and logged.
 * Each new contract of a symbol, and a contract of a conid alone once a price reaches it, gets a row in the
 * session's ticker table, drawn again on each of its prices; for a new symbol the server is asked once for
 * its definitions, which define its contracts.
 */
public class ContractManager {
    private final ClientSession session;
    private final Map<String, ContractDetails> contracts = new LinkedHashMap<String, ContractDetails>();
    private final java.util.List<trader.common.data.ContractListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<trader.common.data.ContractListener>();
    private final Map<Integer, ContractDetails> byConId = new java.util.HashMap<Integer, ContractDetails>();
    /** The contracts of conids that only order reports named yet. */
    private final Map<Integer, ContractDetails> reported = new java.util.HashMap<Integer, ContractDetails>();
    /** The contracts with a ticker row, in the order of their rows: each symbol's, and each of a conid alone that a price reached. */
    private final Set<ContractDetails> shown = new LinkedHashSet<ContractDetails>();

    public ContractManager(ClientSession session) {
        this.session = session;
    }

    /** The symbol's contract; for a new one the server, where the session has one, is asked for the symbol's definitions. */
    public ContractDetails getContract(String symbol, String exchange) {
        return getContract(symbol, exchange, session.getReconnector() != null);
    }

    /** A contract a definition makes is not asked for again. */
    private synchronized ContractDetails getContract(String symbol, String exchange, boolean ask) {
        ContractDetails contract = contracts.get(symbol);
        if (contract == null) {
            contract = new ContractDetails(session, symbol, exchange);
            contracts.put(symbol, contract);
            show(contract);
            if (ask) {
                request(symbol);
            }
        }
        return contract;
    }

    /** The contract, where it has none yet, gets its ticker row and is told to the listeners. */
    private synchronized ContractDetails show(ContractDetails contract) {
        if (shown.add(contract)) {
            final TickerRow row = new TickerRow(0, true, contract);
            contract.addListener(new OrderDataAdapter(session.getTickerRows(), row));
            jutils.Logger2.runLater(() -> session.getTickerRows().add(row));
            for (trader.common.data.ContractListener listener : listeners) {
                listener.onContract(contract);
            }
        }
        return contract;
    }

    /**
     * The contract of the symbol's conid, known by the conid from now on: the symbol's contract (the one the symbol's
     * prices that name no conid reach) where it has no conid yet or this one, else one of the conid alone.
     */
    public ContractDetails getContract(String symbol, String exchange, int conId) {
        return getContract(symbol, exchange, conId, session.getReconnector() != null);
    }

    private synchronized ContractDetails getContract(String symbol, String exchange, int conId, boolean ask) {
        ContractDetails contract = byConId.get(conId);
        if (contract == null) {
            contract = named(symbol, exchange, conId, ask);
            byConId.put(conId, contract);
        }
        return contract;
    }

    /**
     * The contract of the conid an order report names: as getContract(symbol, exchange, conId), but known by the conid
     * (getContract(conId)) only once a definition or a price names it.
     */
    public synchronized ContractDetails getReportedContract(String symbol, String exchange, int conId) {
        ContractDetails contract = byConId.get(conId);
        if (contract == null) {
            contract = named(symbol, exchange, conId, session.getReconnector() != null);
            reported.put(conId, contract);
        }
        return contract;
    }

    /** The conid's contract an order report made, else the symbol's where it has no conid yet or this one, else a new one of the conid alone. */
    private ContractDetails named(String symbol, String exchange, int conId, boolean ask) {
        ContractDetails contract = reported.get(conId);
        if (contract == null) {
            contract = getContract(symbol, exchange, ask);
            contract = contract.getConid() != 0 && contract.getConid() != conId ? new ContractDetails(session, symbol, exchange) : contract;
            contract.setConid(conId);
        }
        return contract;
    }

    /** The listener is told of each contract known now and of each new one. */
    public synchronized void addListener(trader.common.data.ContractListener listener) {
        listeners.add(listener);
        for (ContractDetails contract : shown) {
            listener.onContract(contract);
        }
    }

    /** The contract a security definition named by this conid, or null. */
    public synchronized ContractDetails getContract(int conId) {
        return byConId.get(conId);
    }

    /**
     * Takes a contract of a security definition with the definition's market rules: its conid's contract
     * takes its terms, and the risk side's contract cache gets it.
     */
    public void define(elrelin.Contract definition, java.util.List<?> rules) {
        ContractDetails contract = getContract(definition.getSymbol(), definition.getExchange(), definition.getConid(), false);
        synchronized (this) {
            contract.setSecType(definition.getSecType());
            contract.define(definition, rules);
        }
        portfolio2.IaContext.getInstance().getDependencyN().publishValue(definition.getConid(), contract);
    }

    /**
     * Asks the server for the contracts of the symbol of this conid (its contract's, else the account's
     * position's, where the session has no contract of that symbol: it asked when it made one); their
     * definitions define them.
     */
    public synchronized void requestDefinitions(int conId) {
        ContractDetails known = getContract(conId);
        String symbol = known != null ? known.getSymbol() : null;
        for (portfolio2.ControlFlags holding : session.getAccountSettings().getHoldings()) {
            symbol = symbol == null && holding.getContractId() == conId && !contracts.containsKey(holding.getName()) ? holding.getName() : symbol;
        }
        if (symbol != null) {
            request(symbol);
        }
    }

    private void request(String symbol) {
        jfix.Symbol request = new jfix.Symbol();
        request.setSymbol(symbol);
        session.requestContractDetails(request, (definition, client, order) -> { });
    }

    private final Map<String, ContractDetails> byExchange = new java.util.HashMap<String, ContractDetails>();

    /** The contract's entry on one exchange, whose prices come with that exchange in tag 207. */
    public synchronized ContractDetails getExchangeContract(ContractDetails contract, String exchange) {
        String key = contract.getSymbol() + "#" + contract.getConid() + "@" + exchange;
        ContractDetails entry = byExchange.get(key);
        if (entry == null) {
            entry = new ContractDetails(session, contract.getSymbol(), exchange);
            byExchange.put(key, entry);
        }
        entry.setConid(contract.getConid());
        entry.setSecType(contract.getSecType());
        return entry;
    }

    public synchronized Set<ContractDetails> getContracts() {
        return new LinkedHashSet<ContractDetails>(shown);
    }

    /** Takes a price message to its contract's market data; other messages are left alone. */
    public void processMarketData(String message) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String field : message.split("\001")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(field.substring(0, eq), field.substring(eq + 1));
            }
        }
        if (fields.get("270") == null || fields.get("55") == null || fields.get("269") == null) {
            return;
        }
        TickUpdate tick;
        try {
            tick = new TickUpdate(PriceType.valueOf(fields.get("269")), Double.parseDouble(fields.get("270")), "0".equals(fields.get("263")));
        } catch (IllegalArgumentException e) {
            jutils.Logger2.warn("Price message skipped (" + e.getMessage() + "): " + message.replace('\001', ' '));
            return;
        }
        ContractDetails contract = fields.get("6008") != null ? show(getContract(fields.get("55"), fields.get("207"), Integer.parseInt(fields.get("6008"))))
                : getContract(fields.get("55"), fields.get("207"));
        if (fields.get("167") != null) {
            contract.setSecType(jfix.DescriptionFormatter.fromString(fields.get("167")));
        }
        if (fields.get("202") != null) {
            contract.setStrike(Float.parseFloat(fields.get("202")));
        }
        if (fields.get("15") != null) {
            contract.setCurrency(fields.get("15"));
        }
        if (fields.get("200") != null) {
            contract.setExpiry(fields.get("200"));
        }
        if ("SMART".equals(contract.getExchange()) && fields.get("207") != null && !"SMART".equals(fields.get("207"))) {
            if (contract.addExchange(fields.get("207"))) {
                jutils.Logger2.runLater(contract::fireUpdated);
            }
            contract = getExchangeContract(contract, fields.get("207"));
        }
        contract.getMarketData().update(tick);
        jutils.Logger2.runLater(contract::fireUpdated);
    }
}
