package jclient;

/** Told each price that arrives for a contract. */
public interface MarketDataListener {
    void onTick(TickUpdate tick);
}
