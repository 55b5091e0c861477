package jclient;

/** Marks what listens to contract entries (a depth panel drops itself from the entries it lets go). */
public interface ContractDetailsListener {
}
