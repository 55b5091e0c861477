/*
 * Holds one exchange's settings decoded from FixFields in the constructor: id, enabled flag,
 * routing types, name, host mapping, exchange list, per-exchange cap lists, service info and
 * manual-ticket permissions. Permissions are kept as "exchange/type" strings and are looked up by
 * isManualTicketAllowed. Building an instance calls parseTypes, which also overwrites the shared
 * static RoutingStrategy.ALL whenever field 6560 is present.
 */
package jfix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jsetting.RoutingStrategy;

public class ExchangeConfig {

	public final static int FLAG_NONE = 0;
	public final static int FLAG_ONE = 1;
	public final static int FLAG_TWO = 2;
	
	private final int id;
	
	private boolean enabled;
	
	private final List types;
	
	private final String name;

	private final String mapping;
	
	private final List exchanges;
	private final Map capExchanges;
	
	private final jconnection.service.ServiceInfo service;
	
	private final HashSet manualTickets = new HashSet();
	
	public int getId() {
		return id;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public List getTypes() {
		return types;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns the value read from field 6567.
	 */
	public String getHost() {
		return mapping;
	}
	public List getExchanges() {
		return exchanges;
	}
	public jconnection.service.ServiceInfo getService() {
		return service;
	}
	public Map getCapExchanges() {
		return capExchanges;
	}
	public ExchangeConfig(FixFields fields) {

		id = fields.getInt(6550);
		types = parseTypes(fields.getString(6560));
		name = fields.getString(6342);
		mapping = fields.getString(6567);
		exchanges = TextUtils.split(fields.getString(6604), ";");
		capExchanges = parseCapExchanges(fields.getString(6612));
		
		enabled = fields.getBoolean(6608);

		service = new jconnection.service.ServiceInfo(fields);
		
		// Field 6677 is a comma list of "exchange/type" entries. For example, "A/STK,B/CFD" stores
		// two keys, and an absent or empty value leaves the set empty, so hasManualTickets returns
		// false.
		String perm = fields.getString(6677);
		jutils.Logger2.debug("manualTicketPermission " + perm);
		if (jutils.Logger2.isNotEmpty(perm)) {
			StringTokenizer st = new StringTokenizer(perm, ",");
			while (st.hasMoreElements()) {
				manualTickets.add(st.nextToken());
			}
		}
	}
	
	public boolean hasManualTickets() {
		return (!manualTickets.isEmpty());
	}

	public boolean isManualTicketAllowed(String exchange, DescriptionFormatter type) {
		
		// A combo type becomes "COMB", and other types use their toString. For example, exchange
		// "A" with the CFD type checks the key "A/CFD".
		String baseType = (type == DescriptionFormatter.COMBO)
			? "COMB"
			: type.toString(); 
			
		return manualTickets.contains(exchange+"/"+baseType);
	}
	
	/**
	 * Turns "A/t1,t2;B/t3" into A mapped to [t1, t2] and B mapped to [t3]. A token whose slash is
	 * missing or comes first is logged and skipped, and a repeated exchange keeps its last list.
	 */
	private static Map parseCapExchanges(String str) {
		
		Map map = new HashMap();
		
		List list = TextUtils.split(str, ";");
		for (Iterator i = list.iterator(); i.hasNext();) {
			String token = (String) i.next();
			int slash = token.indexOf('/');
			if (slash > 0) {
				String exchange = token.substring(0, slash);
				
				List items = TextUtils.split(token.substring(slash+1), ",");
				map.put(exchange, items);
			} else {
				jutils.Logger2.warn("Invalid format for MandatoryCapExchanges " +
						"(must be in 'exchangeA/sectype1,sectype2' format) for string: " + token);
			}
		}
		return map;
	}
	
	/**
	 * The result always starts with SMART, and each comma item shaped "exch/curr" adds one
	 * RoutingStrategy. Items without a slash are dropped, so "A/USD,B" gives [SMART, A/USD].
	 */
	public static List parseTypes(String types) {
		List strings = new ArrayList();

		strings.add(RoutingStrategy.SMART);
		
       if (types != null) { 
            int len = types.length();
            for (int i = 0; i < len; )
            {
                int index = types.indexOf(',', i);
                int end = (index != -1) ? index : len;
                String exchange = types.substring(i, end);
                
                int currSeperator = exchange.indexOf('/');
                if (currSeperator != -1)
                {
                    String exch = exchange.substring(0, currSeperator);
                    String curr = exchange.substring(currSeperator + 1);
                    
                    strings.add(new RoutingStrategy(exch, curr));
                }
                    
                // Skips past the comma; the last item ends at the string length, which stops the
                // loop.
                i = end + (index != -1 ? 1 : 0);
            }
        	
	        // Runs only for non-null input, replacing the shared RoutingStrategy.ALL for every
	        // caller.
	        RoutingStrategy.ALL = (RoutingStrategy[]) strings.toArray(new RoutingStrategy[strings.size()]);
		}
		return strings;
	}
}
