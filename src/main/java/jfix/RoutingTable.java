package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class holds the RoutingEntry objects of all exchanges.
 * 
 * @see RoutingEntry
 */
public class RoutingTable {
    /** routing entries, one for each row of the table data */
    private final List entries = new ArrayList();

    /**
     * Built lazily on first use and never reset. Entries are only added in the constructor, so the
     * cache stays in step.
     */
    private String[] cachedExchanges;

    /**
     * Creates a RoutingTable object from the given string.
     * 
     * @param tableData rows separated by ';', each row holding up to four
     *                  fields separated by '/', the first being the exchange
     */
    public RoutingTable(String tableData) {
        // A null string yields an empty table, and then every lookup returns null or false.
        if (tableData != null) {
            StringTokenizer rows = new StringTokenizer(tableData, ";");
            while (rows.hasMoreTokens()) {
                RoutingEntry entry = new RoutingEntry();

                String row = rows.nextToken();
                // StringTokenizer skips empty fields, so later values shift left. For example
                // "ISE//P" sets the route to "P" and no parameter.
                StringTokenizer cols = new StringTokenizer(row, "/");
                if (cols.hasMoreTokens()) {
                    // Stored after server mapping and normalization, so findEntry must be given
                    // the normalized name, such as "SMART" rather than "IBCX".
                    entry.setExchange(normalizeExchange(ExchangeMapper.fromServer(cols.nextToken())));
                }
                if (cols.hasMoreTokens()) {
                    entry.setRoute(cols.nextToken());
                }
                if (cols.hasMoreTokens()) {
                    entry.setParameter(cols.nextToken());
                }
                if (cols.hasMoreTokens()) {
                    entry.setRules(cols.nextToken());
                }

                entries.add(entry);
            }
        }
    }

    /**
     * Finds the RoutingEntry object corresponding to the given exchange, or
     * <code>null</code> if there is no such entry in the routing table.
     * @param exchange The exchange for which we want the entry.
     * @return the routing entry for the exchange
     */
    public RoutingEntry findEntry(String exchange) {
        // With duplicate exchanges the first row wins.
        for (int i = 0, n = entries.size(); i < n; i++) {
            RoutingEntry entry = (RoutingEntry) entries.get(i);
            if (jutils.Logger2.isEqual(entry.getExchange(), exchange)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Normalizes an exchange, mapping "IBCX" to "SMART".
     * @param exchange the routing to check for normalization
     * @return the corresponding normalized exchange
     */
    public static String normalizeExchange(String exchange) {
        if (exchange != null) {
	        if (exchange.equals("IBCX")) {
	            return "SMART";
	        }
        }
        return exchange;
    }
    /**
     * This inverts normalizeExchange for USD only. "SMART" with "USD" gives "IBCX", while "SMART"
     * with "EUR" stays "SMART".
     */
    public static String denormalizeExchange(String exchange, String currency) {
        if (exchange != null) {
	        if (currency != null) {
	            if (exchange.equals("SMART")) {
	                if (currency.equals("USD")) {
	                    return "IBCX";
	                }
	            }
	        }
        }
        return exchange;
    }

    /**
     * Returns a list of all exchanges contained in the routing table,
     * except "IBSX" and "MIBSX".
     * They will be sorted like this:<ul>
     * <li>SMART</li>
     * <li>ISE</li>
     * <li>GLOBEX</li>
     * <li>all other exchanges in alphabetical order</li>
     * </ul>
     * @return the exchanges
     */
    public String[] getExchanges() {
        if (cachedExchanges == null) {
            List smartExchanges = new ArrayList(entries.size());
            // These three always lead the list, even when the table has no row for them.
            smartExchanges.add("SMART");
            smartExchanges.add("ISE");
            smartExchanges.add("GLOBEX");
            
            List exchanges = new Vector();
            for (int i = 0; i < entries.size(); i++) {
                RoutingEntry entry = (RoutingEntry) entries.get(i);
                String exch = normalizeExchange(entry.getExchange());
                if (!exch.equals("IBSX")) {
                	if (!exch.equals("MIBSX")) {
                    // Only the three leading names are filtered out, so another exchange listed
                    // twice appears twice.
                    if (!smartExchanges.contains(exch)) {
                        exchanges.add(exch);
                    }
                	}
                }
            }
            // Natural String order, which is case-sensitive: "Z" sorts before "a".
            Collections.sort(exchanges);
            smartExchanges.addAll(exchanges);
            cachedExchanges = (String[]) smartExchanges
                    .toArray(new String[smartExchanges.size()]);
        }
        // The same array is returned on every call, so changes to it change the cache.
        return cachedExchanges;
    }

    /**
     * Determines whether a particular routing rule is specified for the given
     * exchange.
     * @param exchange The exchange to be checked for the flag.
     * @param flag The rule to be checked for.
     * @return <code>true</code> if the given rule exists for this exchange.
     */
    public boolean hasFlag(String exchange, int flag) {
        // An exchange missing from the table reports false here and in every is* check below.
        RoutingEntry entry = findEntry(exchange);
        if (entry == null) { 
            return false;
        }
        return entry.isFlagSet(flag);
    }

    /**
     * Determines whether an exchange is marked as smart-only (flag 2).
     * @param exchange the exchange
     * @return <code>true</code> if the flag is set for this exchange.
     */
    public boolean isSmartOnly(String exchange) {
        RoutingEntry entry = findEntry(exchange);

        if (entry == null) { 
            return false;
        }
        
        return entry.isFlagSet(2);
    }
    
    /**
     * Determines whether an exchange is marked as allowed (flag 0).
     *
     * @param exchange The exchange to be checked for the flag.
     * @return <code>true</code> if the flag is set for this exchange
     */
    public boolean isAllowed(String exchange) {
        RoutingEntry entry = findEntry(exchange);
        
        if (entry == null) { 
            return false;
        }
        
        return entry.isFlagSet(0);
    }

    /**
     * Determines whether an exchange is marked as restricted (flag 7).
     *
     * @param exchange the exchange to be checked for the flag
     * @return <code>true</code> if the flag is set for this exchange
     */
    public boolean isRestricted(String exchange) {
        RoutingEntry entry = findEntry(exchange);
        
        if (entry == null) { 
            return false;
        }

        return entry.isFlagSet(7);
    }
    
    /**
     * Determines whether an exchange is marked as orderable (flag 6).
     *
     * @param exchange the exchange to be checked for the flag
     * @return <code>true</code> if the flag is set for this exchange
     */
    public boolean isOrderable(String exchange) {
    	RoutingEntry entry = findEntry(exchange);
    	
    	if (entry == null) { 
    		return false;
    	}
    	
    	return entry.isFlagSet(6);
    }
}
