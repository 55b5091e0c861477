package jclient;

/** Which orders' owners the order views show: mode 2 the current account's alone, else all. */
public class OwnerFilter {
    private int mode;

    public int getMode() {
        return mode;
    }
}
