package jclient;

/** A position a page is offered: its key (the contract id) and its account. */
public class PositionData {
    private final int key;
    private final String account;

    public PositionData(int key, String account) {
        this.key = key;
        this.account = account;
    }

    public int getKey() {
        return key;
    }

    public String getAccount() {
        return account;
    }
}
