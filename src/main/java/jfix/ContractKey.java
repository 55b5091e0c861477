package jfix;

/** The key a row of one contract or combination is found by. */
public interface ContractKey {
}
