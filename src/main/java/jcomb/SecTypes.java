package jcomb;

/** Security types of a combination's key. */
public enum SecTypes {
    COMBO("BAG");

    private final String code;

    SecTypes(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
