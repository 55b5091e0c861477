package jclient;

import jfix.DescriptionFormatter;

/** A selected contract: its security type and the session's details of it. */
public class Contract2 {
    private final ContractDetails details;

    public Contract2(ContractDetails details) {
        this.details = details;
    }

    public DescriptionFormatter getType() {
        return details == null ? DescriptionFormatter.NONE : details.getSecType();
    }

    public ContractDetails getDetails() {
        return details;
    }
}
