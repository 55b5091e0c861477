package jfix;

import java.util.LinkedHashMap;
import java.util.Map;

/** A contract's security type, by the name FIX tag 167 gives it. */
public class DescriptionFormatter {
    private static final Map<String, DescriptionFormatter> BY_FIX_NAME = new LinkedHashMap<String, DescriptionFormatter>();

    public static final DescriptionFormatter NONE = new DescriptionFormatter("");
    public static final DescriptionFormatter STOCK = new DescriptionFormatter("STK");
    public static final DescriptionFormatter OPTION = new DescriptionFormatter("OPT");
    public static final DescriptionFormatter FUTURE = new DescriptionFormatter("FUT");
    public static final DescriptionFormatter FUTURE_OPTION = new DescriptionFormatter("FOP");
    public static final DescriptionFormatter INDEX = new DescriptionFormatter("IND");
    public static final DescriptionFormatter CASH = new DescriptionFormatter("CASH");
    public static final DescriptionFormatter BOND = new DescriptionFormatter("BOND");
    public static final DescriptionFormatter WARRANT = new DescriptionFormatter("WAR");
    public static final DescriptionFormatter FUND = new DescriptionFormatter("FUND");
    public static final DescriptionFormatter COMBO = new DescriptionFormatter("BAG");
    /** A request by security id (tag 6577) in place of the contract's fields. */
    public static final DescriptionFormatter SECURITY_ID = new DescriptionFormatter("SECID");
    /** A request by query text (tag 6472). */
    public static final DescriptionFormatter QUERY = new DescriptionFormatter("QUERY");
    /** The SMART route of a symbol's request (its exchange is then SMART). */
    public static final DescriptionFormatter SMART = new DescriptionFormatter("SMART");
    /** An instrument whose quantity is not sent. */
    public static final DescriptionFormatter NO_QUANTITY = new DescriptionFormatter("NOQTY");

    private final String fixName;

    private DescriptionFormatter(String fixName) {
        this.fixName = fixName;
        BY_FIX_NAME.put(fixName, this);
    }

    /** The type of the tag 167 value, whatever its case; NONE for a name no type has. */
    public static DescriptionFormatter fromString(String fixName) {
        DescriptionFormatter type = fixName == null ? null : BY_FIX_NAME.get(fixName.toUpperCase());
        return type != null ? type : NONE;
    }

    public String getFixName() {
        return fixName;
    }

    /** Options, futures and warrants: their contracts have an expiry. */
    public boolean isDerivative() {
        return isOption() || this == FUTURE || this == WARRANT;
    }

    public boolean isOption() {
        return this == OPTION || this == FUTURE_OPTION;
    }

    public String toString() {
        return fixName;
    }
}
