package feature.dividends;

/** Told each new spec of the dividend update it observes. */
public interface DividendObserver {
    void onUpdate(DividendUpdate update);
}
