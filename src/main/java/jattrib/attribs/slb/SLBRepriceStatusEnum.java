package jattrib.attribs.slb;

/** The reprice state of a securities-lending execution. */
public enum SLBRepriceStatusEnum {
    NONE;

    /** The state's FIX value: its name. */
    public String fixValue() {
        return name();
    }
}
