package jclient;

/** Told each price change of the contracts it listens to. */
public interface PriceTickListener {
    void onPriceChanged(TickEvent tick);
}
