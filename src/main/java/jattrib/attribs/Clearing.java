package jattrib.attribs;

/** Where an execution clears: its code (tag 439) and the name shown. */
public class Clearing {
    private final String code;

    public Clearing(String code) {
        this.code = code == null ? "" : code;
    }

    public String getCode() {
        return code;
    }

    /** An execution with a clearing code clears there. */
    public boolean isActive() {
        return !code.isEmpty();
    }

    public String getName() {
        return code;
    }
}
