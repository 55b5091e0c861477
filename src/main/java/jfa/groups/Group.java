package jfa.groups;

/** An advisor's group of accounts, with the method its orders are shared by. */
public class Group {
    private final String method;

    public Group(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
