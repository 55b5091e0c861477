package jclient;

/** Picks the contracts that get default alarms: those with live prices. */
public class ContractFilter {
    /** The user's settings exclude the contract: its symbol is in jts.ini's [contractfilter] exclude list (comma separated). */
    public boolean isExcluded(ContractDetails contract) {
        for (String symbol : jsetting.IniFile.getString("contractfilter", "exclude", "").split(",")) {
            if (symbol.trim().equalsIgnoreCase(contract.getSymbol())) {
                return true;
            }
        }
        return false;
    }

    public boolean accepts(ContractDetails contract) {
        MarketData md = contract.getMarketData();
        return md.hasBid() || md.hasAsk() || md.hasLast();
    }
}
