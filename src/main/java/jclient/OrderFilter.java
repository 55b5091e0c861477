/*
 * Predicate interface deciding whether a given ContractTableModel record is accepted.
 */
package jclient;

interface OrderFilter {
    boolean accept(ContractTableModel record);
}
