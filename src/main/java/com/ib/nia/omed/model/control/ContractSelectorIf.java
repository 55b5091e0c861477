package com.ib.nia.omed.model.control;

/** The host's contract picker: shows it at the AWT component, for contracts of the selector's kind. */
public interface ContractSelectorIf {
    void selectContract(Object awt, String selector, ContractReceiverIf receiver);
}
