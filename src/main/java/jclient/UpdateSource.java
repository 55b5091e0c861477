package jclient;

/** Something an UpdateObserver observes, such as a contract's market data. */
public interface UpdateSource {
}
