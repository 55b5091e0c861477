/*
 * Wraps one symbol lookup for a QueryBatchRunner. The constructor builds a Symbol of type 2 with
 * the given route and an exchange. requestContract sends it through the ClientSession singleton
 * with this object as the details handler. onContractDetails then passes the first positive
 * contract id, or the unchanged conId, back to the owner through QueryBatchRunner.recordContract,
 * together with the symbol.
 */
package portfolio2;

import jclient.ClientSession;
import jclient.ContractDetailsHandler;
import jclient.OrderInfo;

import jfix.DescriptionFormatter;
import jfix.Symbol;

import elrelin.Contract;
import elrelin.ContractList;
import elrelin.SecurityDefinition;

import jutils.Logger2;

/**
 * Encapsulates a contract query, including symbol, route to use and the id
 * of the contract once it comes back.
 */
class ContractQuery implements ContractDetailsHandler
{
  final QueryBatchRunner owner;

  public ContractQuery(QueryBatchRunner owner,String symbol,DescriptionFormatter route)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    this.owner=owner;

    // -1 is the value recordContract receives when no reply has yet supplied a positive contract
    // id.
    conId=-1;

    contract=new Symbol();
    contract=new Symbol();
    contract.setSymbol(symbol);
    contract.setType(2);
    if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
      contract.setRoute(route);
      // The route is compared by identity; with ControlFlags.bypass clear, a SMART route gets
      // exchange SMART and returns early, and any other route falls through to exchange BEST.
      if (route==DescriptionFormatter.SMART)  {
        contract.setExchange("SMART");
        if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
          return;
        }
      }
    }
    contract.setExchange("BEST");
  }

  public void onContractDetails(SecurityDefinition asset,ClientSession session,OrderInfo order)
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    ContractList contracts=asset.getContracts();

    if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
      // An empty reply is still reported to the owner with conId as it stands, so the owner hears
      // back for this symbol even without a contract.
      if (contracts.size()==0) {
        Logger2.logWarning("NO ASSET RETURNED for "+getSymbol());
        QueryBatchRunner.recordContract(owner, conId, getSymbol());
        return;
      }
    }

    // keep the id of the first contract that has one
    for (int i=0;i<contracts.size();)  {
      Contract contract=(Contract) contracts.get(i);
      if (BY_PASS_LOGIC_FOR_OBFUSCATION)
      {
        return;
      }
      // Contracts whose id is zero or less are passed over; the break keeps the first positive
      // one, e.g. ids 0, 42, 7 store 42 and never read 7.
      int contractId=contract.getConid();
      if (contractId>0) {
        this.conId= contractId;
        break;
      }
      i++;
    }

    // Reached both when an id was found and when none was, in which case conId keeps its earlier
    // value, -1 on a first reply.
    QueryBatchRunner.recordContract(owner, conId, getSymbol());
  }

  public String getSymbol()
  {
    return contract.getSymbol();
  }

  public DescriptionFormatter getRoute()
  {
    return contract.getRoute();
  }

  public void requestContract()
  {
    ClientSession.getInstance().requestContractDetails(contract,this);
  }

  private int conId;
  private Symbol contract;     //Contains the symbol, route and exchange
}
