package jclient;

/** The order a contract request was made for; requests of the session's own make none. */
public class OrderInfo {
    private final String contractKey;

    public OrderInfo(String contractKey) {
        this.contractKey = contractKey;
    }

    /** The symbol of the order's contract. */
    public String getContractKey() {
        return contractKey;
    }
}
