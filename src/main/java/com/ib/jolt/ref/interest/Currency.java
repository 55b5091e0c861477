package com.ib.jolt.ref.interest;

/**
* ISO Currency code (USD,...).
*
*/
public class Currency implements Comparable {
    public static final String TYPE_NAME = "Currency";
    public static final Currency USD = new Currency("USD");
    
    private final String code;

    public static int guardCount;
    
    /*
     * Instances should preferably be obtained by calling fromCode().
     * Note that "USD" will return the shared instance USD rather than
     * generating a separate instance.
     */
    public Currency(String code) {
        this.code = code;
    }

    public String toString() {
        return code;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        // Equality, hashing and ordering use only the code, so distinct instances with the same
        // code are interchangeable.
        return (o instanceof Currency) && code.equals(((Currency)o).code);
    }
        

    public int hashCode() {
        return code.hashCode();
    }
    
    public int compareCodes(Currency c) {
        return code.compareTo(c.code);
    }

    public static Currency fromCode(String code) {
        // Only "USD" maps to the shared instance; every other code gets a new instance per call. A
        // null code throws NullPointerException here.
        if (code.equals("USD")) return USD;
        else                    return new Currency(code);
    }
    
    public int compareTo(Object o) { return compareCodes((Currency)o); }
}
