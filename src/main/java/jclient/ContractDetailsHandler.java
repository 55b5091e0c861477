package jclient;

import elrelin.SecurityDefinition;

/** Told the contracts a request of ClientSession.requestContractDetails came back with. */
public interface ContractDetailsHandler {
    void onContractDetails(SecurityDefinition definition, ClientSession session, OrderInfo order);
}
