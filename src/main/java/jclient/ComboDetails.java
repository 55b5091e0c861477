package jclient;

/** The legs of a combination contract; the lead leg names its market. */
public interface ComboDetails {
    ContractDetails getLeadLeg();
}
