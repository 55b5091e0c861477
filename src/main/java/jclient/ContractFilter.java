package jclient;

/** Picks the contracts that get default alarms: those with live prices. */
public class ContractFilter {
    public boolean accepts(ContractDetails contract) {
        MarketData md = contract.getMarketData();
        return md.hasBid() || md.hasAsk() || md.hasLast();
    }
}
