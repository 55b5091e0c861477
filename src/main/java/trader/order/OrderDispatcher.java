package trader.order;

import java.awt.Component;

import jclient.ClientSession;
import jclient.ClosePosition;
import jclient.ContractDetails;
import jclient.OrderCreator;

import jutils.Logger2;

/**
 * Places the orders the risk side asks for: a market order of the size of a contract the session
 * has the details of, bought or sold for the given account, through the session's order manager.
 */
public class OrderDispatcher {
    private final ClientSession session;

    public OrderDispatcher(ClientSession session) {
        this.session = session;
    }

    public void placeOrder(Component parent, OrderType type, int conid, int size, boolean isBuy, ClosePosition close, String account) {
        ContractDetails contract = session.getContractManager().getContract(conid);
        if (contract == null) {
            Logger2.error("no contract details of " + conid + " for the " + type + " order of " + account);
            return;
        }
        place(contract, isBuy ? '1' : '2', size, account);
    }

    /** Places the market order of the contract for the account (null for the session's): FIX side 1 buy, 2 sell. */
    public void place(ContractDetails contract, char side, int quantity, String account) {
        OrderCreator order = new OrderCreator(OrderSource.RISK);
        order.setSide(side);
        order.setQuantity(quantity);
        order.setAccount(account);
        order.setTransmit(true);
        session.getOrderManager().placeOrder(contract, order);
    }
}
