package jfa.allocations;

/** How an advisor's order is shared: the preset, and the account, or the group and its method. */
public class AllocationParams {
    private String preset;
    private String account;
    private String group;
    private String method;

    public void setPreset(String preset) {
        this.preset = preset;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
