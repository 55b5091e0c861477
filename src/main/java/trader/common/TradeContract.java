package trader.common;

/** The contract an action trades. */
public interface TradeContract {
}
