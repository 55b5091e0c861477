package jalrotor.trades;

/** Something a trade event is about. */
public interface TradeEventSource {
}
