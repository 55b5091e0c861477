package jattrib.attribs.slb;

/** The securities-lending order type of an execution; NONE for an ordinary trade. */
public enum SLBOrderTypeEnum {
    NONE(""), POSITION("POS"), REPRICE_ACCEPT("RPA"), REPRICE_REJECT("RPR");

    private final String fixValue;

    SLBOrderTypeEnum(String fixValue) {
        this.fixValue = fixValue;
    }

    public String fixValue() {
        return fixValue;
    }
}
