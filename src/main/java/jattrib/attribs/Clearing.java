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

    public String getName() {
        return code;
    }
}
