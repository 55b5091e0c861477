package calvarel;

import com.ib.jolt.ref.contract.ConId;

import calvarel.ia.PortfolioIf;
import calvarel.ia.VirtualPortfolioIf;

/** The risk plug-in's trading requests to the program. */
public interface IaTraderIf {
    /** Why a hedge order could not be made, as the plug-in is told. */
    enum HedgeOrderErrorCode {
        UNKNOWN_EC
    }

    /** A contract and the size to trade of it. */
    interface Pos {
        ConId getConId();

        int getSize();
    }

    /** Takes the contract's position out of the what-if portfolio. */
    void zeroPosition(VirtualPortfolioIf vp, ConId conId);

    /** Places the order that closes the contract's position of the portfolio (of the account). */
    void closePosition(PortfolioIf pif, ConId conId, String account);

    boolean hasPosition(PortfolioIf pif, ConId conId, String account);

    /** Places the orders that close all the portfolio's positions. */
    void tradeAllPositions(PortfolioIf pif);

    /** Places the hedge orders of the positions for the account. */
    void hedgeBasket(String account, PortfolioIf pif, Pos[] positions);
}
